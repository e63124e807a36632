/*
 * Lists and changes service settings through a ServiceResource, which must be set through
 * setResource first.
 */
package com.selnovo.tutan.logic.service;

import com.selnovo.tutan.logic.ResponseValidator;
import com.selnovo.tutan.model.service.Service;
import com.selnovo.tutan.model.service.ServiceNotSetException;
import com.selnovo.tutan.net.service.ServiceResource;
import com.selnovo.tutan.utils.Log;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

import retrofit.client.Response;

public class ServiceController {
    private ServiceResource resource;

    public List<Service> getServices() {
        Log.debug("ServiceController", "Obtaining services.");
        // Unwraps the list from the resource's response object.
        return resource.getServices().getServiceList();
    }

    public Service setService(String name, String value) {
        // Checks the status first, then reads the whole body into a string and parses it with Gson
        // into the updated Service. A bad status throws ServiceNotSetException before the body is
        // read. An IOException while reading is wrapped in the same exception, so callers handle
        // one type for both failures.
        Response response = resource.setService(name, value);
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("ServiceController", "Setting service " + name + " to " + value + " did not return 200.");
            throw new ServiceNotSetException();
        }
        try {
            String json = IOUtils.toString(response.getBody().in());
            Service ret = new Gson().fromJson(json, Service.class);
            Log.debug("ServiceController", "Setting service " + name + " to " + value + " return 200.");
            return ret;
        } catch (IOException e) {
            Log.debug("ServiceController", "Setting service failed", e);
            throw new ServiceNotSetException(e);
        }
    }

    public void setResource(ServiceResource resource) {
        this.resource = resource;
    }
}
