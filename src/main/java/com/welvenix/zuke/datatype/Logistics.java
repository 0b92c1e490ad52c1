/*
 * Holds a courier's tracking steps. It does not extend ResponseData, so it has no Ret or Message.
 * Each Trace pairs a time text with a station text.
 */
package com.welvenix.zuke.datatype;

import java.util.List;

/**
 * Courier tracking reply: Traces[{AcceptTime, AcceptStation}], oldest first.
 */
public class Logistics
{
    List<Trace> Traces;

    public List<Trace> getTraces() {
        return Traces;
    }

    public static class Trace
    {
        String AcceptTime;
        String AcceptStation;

        public String getAcceptTime() {
            return AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }
    }
}
