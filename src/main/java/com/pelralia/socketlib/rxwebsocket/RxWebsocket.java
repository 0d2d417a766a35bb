/*
 * Wraps one OkHttp websocket in RxJava types. connect succeeds once the server accepts, send
 * serializes and queues a message, and every event also goes into one shared event stream. The
 * socket field is set by connect and read by send and disconnect, so send fails until a connect
 * has been subscribed. Subscribers of the stream see only the events emitted after they subscribe.
 */
package com.pelralia.socketlib.rxwebsocket;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A websocket over OkHttp whose events come as an RxJava stream. Objects are sent as Gson JSON,
 * strings as they are.
 */
public class RxWebsocket {
    public interface Event {
    }

    public static class Open implements Event {
    }

    public static class Closed implements Event {
    }

    public static class Message implements Event {
        private final String data;

        Message(String data) {
            this.data = data;
        }

        public String data() {
            return data;
        }
    }

    public static class QueuedMessage implements Event {
        private final Object message;

        QueuedMessage(Object message) {
            this.message = message;
        }

        public Object message() {
            return message;
        }
    }

    private final OkHttpClient client = new OkHttpClient();
    private final String url;
    private final Gson gson = new Gson();
    /**
     * toSerialized lets OkHttp's listener thread and the threads calling send emit into the
     * processor at the same time without interleaving their onNext calls.
     */
    private final FlowableProcessor<Event> events = PublishProcessor.<Event>create().toSerialized();
    private WebSocket socket;

    public RxWebsocket(String url) {
        this.url = url;
    }

    public Flowable<Event> eventStream() {
        // Each call wraps the processor in an unbounded buffer, so a slow subscriber queues events
        // instead of failing with a backpressure error.
        return events.onBackpressureBuffer();
    }

    public Single<Open> connect() {
        // The socket is opened when the Single is subscribed, not when connect is called. Each
        // subscription opens a new socket and replaces the field.
        return Single.create(emitter -> socket = client.newWebSocket(new Request.Builder().url(url).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        Open open = new Open();
                        events.onNext(open);
                        emitter.onSuccess(open);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        events.onNext(new Message(text));
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        events.onNext(new Closed());
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        events.onNext(new Closed());
                        // tryOnError drops the error when the Single has already succeeded. A
                        // failure after the socket opened then shows up only as a Closed event.
                        emitter.tryOnError(t);
                    }
                }));
    }

    public Single<QueuedMessage> send(Object message) {
        return Single.fromCallable(() -> {
            String text = message instanceof String ? (String) message : gson.toJson(message);
            // OkHttp's send returns false once the socket is closing or closed, or when its
            // outgoing queue is full. In those cases, and when there is no socket, the Single
            // fails with IllegalStateException.
            if (socket == null || !socket.send(text)) {
                throw new IllegalStateException("websocket not open: " + url);
            }
            QueuedMessage queued = new QueuedMessage(message);
            events.onNext(queued);
            return queued;
        });
    }

    public void disconnect() {
        if (socket != null) {
            // 1000 is the normal-closure code. The Closed event arrives later, through onClosed.
            socket.close(1000, "bye");
        }
    }
}
