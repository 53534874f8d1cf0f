// Part of the backend stand-in (see BackendStandIn): the older screens' actions (mvpmodel/Model and the modulars models): search, activity log, evaluations, ranking, feedback, organizations, functions and study.
package standin.backend;

class OldCalls {

    private final BackendStandIn server;

    OldCalls(BackendStandIn server) {
        this.server = server;
    }

    /** Answers the call, or returns BackendStandIn.NOT_MINE when it is not one of these. */
    Object dispatch(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        switch (c.name) {
            default: return BackendStandIn.NOT_MINE;
        }
    }
}
