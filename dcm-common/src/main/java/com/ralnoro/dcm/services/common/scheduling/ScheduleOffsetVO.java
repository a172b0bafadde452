package com.ralnoro.dcm.services.common.scheduling;

import java.io.Serializable;

public class ScheduleOffsetVO implements Serializable {
    private static final long serialVersionUID = 1L;

    // offset value from scheduledDate
    public int offset;
    // time units the offset is measured in (minutes, days, etc.)
    public String units;
}
