package com.ralnoro.dcm.services.update;

/**
 * Thrown if a required table is not available within the database.
 * 
 */
public class TableUnavailableException extends Exception
{

    private static final long serialVersionUID = -4077859272556301902L;

    /**
     * Indicate the missing table.
     * 
     * @param message missing table describe by the text parameter.
     */
    public TableUnavailableException(String message) {
        // The message is just the table name; queryDBForVersion logs it after "Unable to fetch
        // data from ".
        super(message);
    }

}
