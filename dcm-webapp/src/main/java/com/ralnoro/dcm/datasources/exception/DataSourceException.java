package com.ralnoro.dcm.datasources.exception;

/**
 * Checked error of the data-source services. It carries a user-error code and whether the
 * detail of its cause may be shown to the user.
 */
public class DataSourceException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int USER_ERROR_RELATIONSHIP_ADD_FAILURE = 1;
    public static final int USER_ERROR_RELATIONSHIP_DELETE_FAILURE = 2;
    public static final int USER_ERROR_RELATIONSHIP_UPDATE_FAILURE = 3;

    /** User-error code, 0 when none applies. */
    private final int code;

    private boolean showDetail;

    public DataSourceException(String message) {
        this(message, 0, null);
    }

    public DataSourceException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * A DataSourceException is returned as it is; any other exception is wrapped with the given
     * user-error code.
     */
    public static DataSourceException convertToDataSourceException(Exception e, int code) {
        if (e instanceof DataSourceException) {
            return (DataSourceException) e;
        }
        return new DataSourceException(e.getMessage(), code, e);
    }

    public int getCode() {
        return code;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    /**
     * Thrown when a data source was changed by someone else after the time that the update
     * expects.
     */
    public static class ConcurrentEditException extends DataSourceException {

        private static final long serialVersionUID = 1L;

        public ConcurrentEditException(String message) {
            super(message);
        }
    }
}
