// Stand-in for com.google.android.gms.appindexing.Action (Google Play Services app indexing,
// served only by Google's Maven, not here). An App Indexing action: a schema.org type, the Thing
// it is about and its status.
package com.google.android.gms.appindexing;

public class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    final String type;
    final Thing object;
    final String actionStatus;

    Action(String type, Thing object, String actionStatus) {
        this.type = type;
        this.object = object;
        this.actionStatus = actionStatus;
    }

    public static class Builder {

        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String actionType) {
            type = actionType;
        }

        public Builder setObject(Thing thing) {
            object = thing;
            return this;
        }

        public Builder setActionStatus(String status) {
            actionStatus = status;
            return this;
        }

        public Action build() {
            return new Action(type, object, actionStatus);
        }
    }
}
