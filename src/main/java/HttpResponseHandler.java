/**
 * Callback for an HTTP request: response text or error message.
 */
public interface HttpResponseHandler {
   
   void receiveHttpResponse(String response);

   void handleHttpError(String message);
}
