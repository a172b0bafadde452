/*
 * String codes for recurrence settings, grouped as recurrence type, weekly day, range kind and
 * end-after unit, matching by name the recurrence fields of ScheduleVO. They are compile-time
 * constants, so their values are copied into calling classes, and changing one needs those callers
 * rebuilt.
 */
package com.ralnoro.dcm.services.common.scheduling;

public class ScheduleConst {

    /* RECURRENCE TYPE */
    public static final String RECURRENCE_TYPE_NONE = "none";
    public static final String RECURRENCE_TYPE_HOURLY = "hour";
    public static final String RECURRENCE_TYPE_DAILY = "day";
    public static final String RECURRENCE_TYPE_WEEKLY = "week";
    public static final String RECURRENCE_TYPE_MONTHLY = "month";

    /* RECURRENCE WEEKLY DAYS */
    public static final String RECURRENCE_WEEKLY_SUN = "sun";
    public static final String RECURRENCE_WEEKLY_MON = "mon";
    public static final String RECURRENCE_WEEKLY_TUE = "tue";
    public static final String RECURRENCE_WEEKLY_WED = "wed";
    public static final String RECURRENCE_WEEKLY_THU = "thu";
    public static final String RECURRENCE_WEEKLY_FRI = "fri";
    public static final String RECURRENCE_WEEKLY_SAT = "sat";

    /* RECURRENCE RANGE */
    public static final String RECURRENCE_PERIOD_TYPE_INDEF = "indef";
    public static final String RECURRENCE_PERIOD_TYPE_ENDAFTER = "after";
    public static final String RECURRENCE_PERIOD_TYPE_ENDBY = "by";

    /* RECURRENRE RANGE type */
    public static final String RECURRENCE_ENDAFTER_TYPE_OCCR = "occur";
    /**
     * The hour, day, week and month units reuse the exact strings of the recurrence types above,
     * so a stored value only has meaning together with the field it was read from.
     */
    public static final String RECURRENCE_ENDAFTER_TYPE_HOUR = "hour";
    public static final String RECURRENCE_ENDAFTER_TYPE_DAYS = "day";
    public static final String RECURRENCE_ENDAFTER_TYPE_WEEK = "week";
    public static final String RECURRENCE_ENDAFTER_TYPE_MNTH = "month";
}
