/*
 * Wraps a list of top-up report items that starts empty; callers change it through the returned
 * list.
 */
package com.selnovo.tutan.model.summary;

import java.util.ArrayList;
import java.util.List;

public class TopupReportList
{

    List<TopupReportItem> items = new ArrayList<TopupReportItem>();

    public List<TopupReportItem> getItems()
    {
        return items;
    }
}
