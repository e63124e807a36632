/*
 * Wraps a list of charged events that starts empty; the getter returns the live list, so callers
 * add to it directly.
 */
package com.selnovo.tutan.model.summary;

import java.util.ArrayList;
import java.util.List;

public class ChargedEventsList
{
    List<ChargedEventEntity> eventOverviewList = new ArrayList<ChargedEventEntity>();

    public List<ChargedEventEntity> getEventOverviewList()
    {
        return eventOverviewList;
    }
}
