/*
 * Sends one form-encoded POST to a fixed server address and turns the reply into a JSONObject. The
 * address can be overridden with the system property app_server_request. Callers must call
 * openConnection, then bind once for each field, then execute. The request runs on an AsyncTask,
 * and the callback gets the parsed object on the main thread, or null on any failure.
 * closeConnection then clears the shared connection and builder, so one instance carries one
 * request at a time.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class DBClass {
    private URL url;
    private HttpURLConnection conn;
    /**
     * Timeouts in milliseconds: 30 seconds for reading and 25 seconds for connecting.
     */
    private static final int READ_TIMEOUT = 30000;
    private static final int CONNECTION_TIMEOUT = 25000;
    private static final String app_server_request = "https://school-portal.example/i-mobile-request";
    private String SERVER_ADDRESS=System.getProperty("app_server_request", app_server_request);
    private Uri.Builder builder;
    String line;
    public DBClass(Context context) {
    }
    /**
     * Must run before bind, which needs the builder this creates. A second call starts a fresh
     * builder and drops earlier parameters.
     */
    public void openConnection()
    {
        try
        {
            url = new URL(SERVER_ADDRESS);
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            builder = new Uri.Builder();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void bind(String key,String value)
    {
        // Values are percent-encoded, so bind("id","a b") later gives id=a%20b.
        builder.appendQueryParameter(key,value);
    }
    public void execute(JSONCallback callback)
    {
        DBClass.ConnectTask connect=new DBClass.ConnectTask(callback);
        // The network work runs off the UI thread, and the result is delivered through
        // onPostExecute on the UI thread.
        connect.execute();
    }
    public void closeConnection()
    {
        url = null;
        conn = null;
        builder=null;
        line=null;
    }
    private class ConnectTask extends AsyncTask<Void,Void,JSONObject>
    {
        JSONCallback jsonCallback;
        public ConnectTask(JSONCallback jsonCallback) {
            this.jsonCallback = jsonCallback;
        }
        @Override
        protected JSONObject doInBackground(Void... params) {
            try
            {
                // The pairs are joined with &, for example id=7&code=x, and become the request
                // body.
                String query=builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

                int response_code = conn.getResponseCode();

                // Any status other than 200 counts as a failure; it is thrown here and turned into
                // null by the catch below.
                if(response_code!=HttpURLConnection.HTTP_OK)
                {
                    throw (new IOException("Post failed with error code "+response_code));
                }
                else
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // Lines are joined again with newlines, and the whole body must be one JSON
                    // object or parsing fails and null is returned.
                    while((line=bufferedReader.readLine())!=null)
                        stringBuilder.append(line+"\n");
                    return new JSONObject(stringBuilder.toString());
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The state is cleared before the callback runs, whether or not the request succeeded.
            closeConnection();
            super.onPostExecute(jsonObject);
            try
            {
                jsonCallback.done(jsonObject);
            }
            catch(Exception ex)
            {
                // If the callback itself throws, it is called a second time with null, so
                // callbacks may run twice.
                jsonCallback.done(null);
            }
        }
    }
}
