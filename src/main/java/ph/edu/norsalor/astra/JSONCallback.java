/*
 * Receives a server response as a JSON object.
 */
package ph.edu.norsalor.astra;

import org.json.JSONObject;

public interface JSONCallback {
   abstract void done(JSONObject result);   
}
