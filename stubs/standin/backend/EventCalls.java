// Part of the backend stand-in (see BackendStandIn): the events: lists, details, joins, favourites, staff, sign-ins, comments, reviews, the organization's events and the app's other new-generation calls.
package standin.backend;

class EventCalls {

    private final BackendStandIn server;

    EventCalls(BackendStandIn server) {
        this.server = server;
    }

    /** Answers the call, or returns BackendStandIn.NOT_MINE when it is not one of these. */
    Object dispatch(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        switch (c.name) {
            default: return BackendStandIn.NOT_MINE;
        }
    }
}
