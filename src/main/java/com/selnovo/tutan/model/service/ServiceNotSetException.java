/*
 * Unchecked exception built with a message, with a cause, or with neither, so throwing it needs no
 * throws clause.
 */
package com.selnovo.tutan.model.service;

public class ServiceNotSetException extends RuntimeException
{

    public ServiceNotSetException( String detailMessage )
    {
        super( detailMessage );
    }

    public ServiceNotSetException( Throwable throwable )
    {
        super( throwable );
    }

    public ServiceNotSetException( )
    {
    }
}
