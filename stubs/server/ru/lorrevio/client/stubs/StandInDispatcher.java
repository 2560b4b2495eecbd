package ru.lorrevio.client.stubs;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Stands in for the front of the service's API server: takes what MockWebServer read off a
 * proxy connection and hands it to the {@link StandInRouter}. On the tunnelling proxy each
 * connection starts with a CONNECT, which is answered and then upgraded to TLS.
 */
final class StandInDispatcher extends Dispatcher {

    private final StandInRouter router;
    private final boolean tunnel;

    StandInDispatcher(StandInRouter router, boolean tunnel) {
        this.router = router;
        this.tunnel = tunnel;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse()
                    .setStatus("HTTP/1.1 200 Connection established")
                    .setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        return router.answer(ApiCall.of(request, tunnel)).toMockResponse();
    }

    /**
     * MockWebServer reads the policy of the next reply before a connection's first request: on
     * the tunnelling proxy that first request is always the CONNECT, after which TLS starts.
     */
    @Override
    public MockResponse peek() {
        MockResponse next = new MockResponse();
        return tunnel ? next.setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : next;
    }
}
