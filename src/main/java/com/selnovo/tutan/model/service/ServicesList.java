/*
 * Holds a list of services that starts empty and is handed out as the live list, not a copy.
 */
package com.selnovo.tutan.model.service;

import java.util.ArrayList;
import java.util.List;

public class ServicesList
{
    /**
     * Package-private, so classes in this package can reach or replace the list without the
     * getter.
     */
    List<Service> services = new ArrayList<Service>( );

    public List<Service> getServiceList( )
    {
        return services;
    }
}
