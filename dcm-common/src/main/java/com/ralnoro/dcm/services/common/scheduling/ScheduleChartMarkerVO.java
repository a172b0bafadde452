package com.ralnoro.dcm.services.common.scheduling;

import java.io.Serializable;
import java.util.Date;

/**
 * Data class containing details on Schedule events for use/display on the Schedule Chart.
 *
 */
public class ScheduleChartMarkerVO implements Serializable {

    private static final long serialVersionUID = 1L;

    // when event is scheduled to occur
    public Date scheduledDate;
    // when event actually occurred
    public Date executionDate;
    // if event has been offset from scheduledDate in some way
    public ScheduleOffsetVO scheduleOffset;
    // event status (READY, etc.)
    public String status;
    // type of chart event (scheduled, deleted, etc.)
    public String type;

    // fields related to a deleted event marker
    // user that deleted the event
    public String deleteUser;
    // timestamp event was deleted
    public Date deletionDate;

}
