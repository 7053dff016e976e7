public interface HttpResponseHandler {
   
   void receiveHttpResponse(String param1);

   void handleHttpError(String param1);
}
