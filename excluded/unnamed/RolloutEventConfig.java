/*
 * Registers a single encoder that writes five values from an AppConfig under fixed field names
 * through an ObjectEncoderContext. configure registers that same encoder instance for both
 * AppConfig and RolloutAssignment on the given builder.
 */
package unnamed;

import java.io.IOException;

public final class RolloutEventConfig implements EncoderConfig {
    public static final EncoderConfig INSTANCE = new RolloutEventConfig();

    /**
     * The field descriptors and the INSTANCE singleton are created once, when the class loads, and
     * every encode call reuses them.
     */
    private static final class RolloutIdEncoder implements ObjectEncoder<AppConfig> {
        private static final FieldDescriptor parameterKeyField = FieldDescriptor.of("parameterKey");
        private static final FieldDescriptor parameterValueField = FieldDescriptor.of("parameterValue");
        static final RolloutIdEncoder INSTANCE = new RolloutIdEncoder();
        private static final FieldDescriptor rolloutIdField = FieldDescriptor.of("rolloutId");
        private static final FieldDescriptor templateVersionField = FieldDescriptor.of("templateVersion");
        private static final FieldDescriptor variantIdField = FieldDescriptor.of("variantId");

        private RolloutIdEncoder() {
        }

        /**
         * Writes the URL as rolloutId, the token as variantId, the name as parameterKey, the
         * description as parameterValue, and the timeout in milliseconds as the long
         * templateVersion, in that order.
         */
        public void encode(AppConfig appConfig, ObjectEncoderContext objectEncoderContext) throws IOException {
            objectEncoderContext.add(rolloutIdField, appConfig.getUrl());
            objectEncoderContext.add(variantIdField, appConfig.getToken());
            objectEncoderContext.add(parameterKeyField, appConfig.getName());
            objectEncoderContext.add(parameterValueField, appConfig.getDescription());
            objectEncoderContext.addLong(templateVersionField, appConfig.getTimeoutMillis());
        }
    }

    private RolloutEventConfig() {
    }

    public void configure(ConfigBuilder<?> configBuilder) {
        // Both registrations share the one RolloutIdEncoder instance.
        configBuilder.registerEncoder(AppConfig.class, RolloutIdEncoder.INSTANCE);
        configBuilder.registerEncoder(RolloutAssignment.class, RolloutIdEncoder.INSTANCE);
    }
}
