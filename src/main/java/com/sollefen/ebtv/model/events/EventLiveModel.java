/*
 * Wraps the event list answer; each entry reuses ChannelEventModel.EventsBean rather than an event
 * type of its own.
 */
package com.sollefen.ebtv.model.events;

import com.sollefen.ebtv.model.ChannelEventModel;

import java.util.List;

/**
 * Answer of GET live/eventList.
 */
public class EventLiveModel {

    private List<ChannelEventModel.EventsBean> live_events;

    public List<ChannelEventModel.EventsBean> getLive_events() {
        return live_events;
    }
}
