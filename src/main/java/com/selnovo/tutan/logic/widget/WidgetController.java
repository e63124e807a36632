package com.selnovo.tutan.logic.widget;

import com.selnovo.tutan.model.widget.WidgetInfoResponse;
import com.selnovo.tutan.net.widget.WidgetResource;

/**
 * Controller for user's homescreen widget data.
 */
public class WidgetController {
    /**
     * Must be assigned through setWidgetResource before getWidgetData, or that call throws
     * NullPointerException.
     */
    private WidgetResource widgetResource;

    public void setWidgetResource(WidgetResource widgetResource) {
        this.widgetResource = widgetResource;
    }

    /**
     * Obtains data for particular widget
     * @param widgetId widget identification
     * @return info needed for visualisation of widget information
     */
    public WidgetInfoResponse getWidgetData(String widgetId) {
        return widgetResource.getWidgetData(widgetId);
    }
}
