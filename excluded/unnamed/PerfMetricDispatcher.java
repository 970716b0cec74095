/*
 * Sends PerfMetric messages through a transport that is created lazily from the provided factory,
 * and encodes each message as proto bytes with toByteArray.
 */
package unnamed;

import com.google.firebase.perf.v1.PerfMetric;
import com.google.protobuf.AbstractMessageLite;

final class PerfMetricDispatcher {
    private static final PerfLogger logger = PerfLogger.getInstance();
    private final String transportName;
    private final Provider<TransportFactory> transportFactory;
    /**
     * Null until initTransport succeeds; only initTransport assigns it.
     */
    private Transport<PerfMetric> transport;

    PerfMetricDispatcher(Provider<TransportFactory> transportFactory, String transportName) {
        this.transportName = transportName;
        this.transportFactory = transportFactory;
    }

    /**
     * Retried on each log call until the provider yields a factory. Once created, the transport is
     * cached and never rebuilt.
     */
    private boolean initTransport() {
        if (transport == null) {
            TransportFactory factory = transportFactory.get();
            if (factory != null) {
                transport = factory.getTransport(transportName,
                        PerfMetric.class, Encoding.of("proto"),
                        AbstractMessageLite::toByteArray);
            } else {
                logger.warn("Flg TransportFactory is not available at the moment");
            }
        }
        return transport != null;
    }

    public void log(PerfMetric metric) {
        if (!initTransport()) {
            logger.warn("Unable to dispatch event because Flg Transport is not available");
            // Metrics logged while no transport exists are dropped after the warning, not queued.
            return;
        }
        transport.send(TransportEvent.of(metric));
    }
}
