package com.ralnoro.dcm.services.common.scheduling;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ScheduleChartTaskVO implements Serializable {

    public static final long serialVersionUID = 1L;

    // object name of the task
    public String task;

    // start date/time for this task
    public Date startDate;

    // end date/time for this task
    public Date endDate;

    // list of this task's markers
    public List<ScheduleChartMarkerVO> markers;
}
