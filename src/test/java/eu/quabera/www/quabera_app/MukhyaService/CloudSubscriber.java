/*
 * Subscribes to the local test broker over TLS, using one BKS keystore from the app's raw
 * resources both to prove the client and to trust the server, and records every message under
 * v1/gateway/# at QoS 2. The Paho callback appends each topic and payload to a shared list under
 * its lock, and await scans that list while running the app, so tests can wait for what the app
 * publishes. close disconnects and then releases the client.
 */
package eu.quabera.www.quabera_app.MukhyaService;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import eu.quabera.www.quabera_app.R;
import eu.quabera.www.quabera_app.host.Host;

/**
 * A subscriber on the local broker, for the tests: it keeps every message on v1/gateway/#.
 */
class CloudSubscriber implements AutoCloseable {

    private final MqttClient client;
    /**
     * Each entry is a topic and its payload text; the callback fills it on the MQTT client's
     * thread, so every access locks it.
     */
    private final List<String[]> messages = new ArrayList<>();

    CloudSubscriber() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(Host.application().getResources().openRawResource(R.raw.quabera_app), "password".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "password".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // A null SecureRandom lets the SSL context use its default source.
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setSocketFactory(ssl.getSocketFactory());

        // MemoryPersistence keeps in-flight QoS state in memory only, so nothing is written to
        // disk.
        client = new MqttClient(Host.BROKER, "test-subscriber", new MemoryPersistence());
        client.connect(options);
        client.subscribe("v1/gateway/#", 2, (topic, message) -> {
            synchronized (messages) {
                messages.add(new String[]{topic, new String(message.getPayload())});
            }
        });
    }

    /** The messages on a topic whose device object holds key, waiting up to ms while the app runs. */
    List<JSONObject> await(String topic, String key, long ms) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        long end = System.currentTimeMillis() + ms;
        // The loop stops on the first pass that finds a match, or at the deadline with an empty
        // list, so one call never adds the same message twice.
        while (found.isEmpty() && System.currentTimeMillis() < end) {
            Host.run(50);
            synchronized (messages) {
                for (String[] message : messages) {
                    // The match is a text search for the key in quotes anywhere in the payload;
                    // only matching payloads are parsed, and one that is not a JSON object throws
                    // JSONException.
                    if (message[0].equals(topic) && message[1].contains("\"" + key + "\"")) {
                        found.add(new JSONObject(message[1]));
                    }
                }
            }
        }
        return found;
    }

    @Override
    public void close() throws MqttException {
        // Disconnecting first matters, because Paho does not close a client that is still
        // connected.
        client.disconnect();
        client.close();
    }
}
