package com.ralnoro.dcm.services.common.scheduling;

import java.io.Serializable;
import java.util.List;

public class ScheduleChartModelVO implements Serializable {

    public static final long serialVersionUID = 1L;

    // Defines the list of scheduled tasks with schedule events
    public List<ScheduleChartTaskVO> chartTasks;
    // defines show the summary chart
    public Boolean showSummaryChart;
    // defines if user has schedule permissions
    public Boolean hasSchedulePermissions;
}
