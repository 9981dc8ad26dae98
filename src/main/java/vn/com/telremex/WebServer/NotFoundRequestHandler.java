/*
 * Answers every request it receives with status 404 and a body from NotFoundContentProducer,
 * whatever the method or path; the request is never read.
 */
package vn.com.telremex.WebServer;

import android.content.Context;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

/** 
 * Answers a request with a text/html "Not Found" body.
 */
public final class NotFoundRequestHandler implements HttpRequestHandler {
	private Context context = null;
	
	public NotFoundRequestHandler(Context context) {
		super();
		this.context = context;		
	}
	
	@Override
	public final void handle(HttpRequest request, HttpResponse response, HttpContext context){
		EntityTemplate		entity					= null;
		
		// EntityTemplate calls the producer's writeTo only when the response body is written out,
		// not here.
		entity = new EntityTemplate(new NotFoundContentProducer(this));
		entity.setContentType("text/html");
		response.setStatusCode(HttpStatus.SC_NOT_FOUND);
		response.setEntity(entity);		
	}
}
