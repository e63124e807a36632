/*
 * Flexi automatic top-up: it adds a limit kept as text, with a float form that is parsed once and
 * then kept, the same way the base class handles the amount.
 */
package com.selnovo.tutan.model.topup;

public class FlexiAutomaticTopup extends AutomaticTopup
{
    private static final long serialVersionUID = -7158174390334233506L;

    private String limit;
    private Float limitFloat;

    public void setLimit( String limit )
    {
        this.limit = limit;
    }

    public String getLimit()
    {
        return limit;
    }

    /**
     * For example, limit "20" gives 20.0f; a limit that will not parse, such as "abc", gives 0.0f,
     * and that value is kept for later calls.
     */
    public Float getLimitFloat()
    {
        if ( limitFloat == null )
        {
            try
            {
                limitFloat = Float.parseFloat( limit );
            }
            catch ( NumberFormatException nfe )
            {
                limitFloat = 0.0f;
            }
        }
        return limitFloat;
    }
}
