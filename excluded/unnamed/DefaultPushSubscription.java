/*
 * A Subscription built from a placeholder push model that has an empty id and address and is not
 * opted in.
 */
package unnamed;

public final class DefaultPushSubscription extends Subscription {
    public static final Companion Companion = new Companion(null);

    public DefaultPushSubscription() {
        super(Companion.createFakePushSub());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each call builds a fresh model, so two instances are not handed the same object.
         */
        public final SubscriptionModel createFakePushSub() {
            SubscriptionModel model = new SubscriptionModel();
            model.setId("");
            model.setType(SubscriptionType.PUSH);
            model.setOptedIn(false);
            model.setAddress("");
            return model;
        }
    }
}
