package com.ralnoro.dcm.services.common.scheduling;

import java.io.Serializable;
import java.util.Date;

public class ScheduleVO implements Serializable {

    public static final long serialVersionUID = 1L;

    public String id;

    public Date startDateTime;

    // end date & time of schedule
    public Date endDateTime;

    public String recurrenceType;

    public int recurrenceEveryPeriod;

    // weekly day (sunday, monday, etc)
    public String recurrenceWeekDay;

    // montly day
    public int recurrenceMonthDay;

    // never, after, by
    public String recurrencePeriodType;

    // number of units after which the recurrence ends
    public int recurrencePeriodEndAfter;

    // end after type: occurrence, hour, day, week, month
    public String recurrencePeriodEndAfterType;

}
