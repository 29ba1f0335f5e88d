/*
 * Answers messages on a Flutter BasicMessageChannel, with the operation fixed at construction
 * choosing which PrintQueue plugin action to run. Each branch replies once with a list. That list
 * holds the action's result at index 0 on success, or the list ErrorUtils builds from any
 * Throwable thrown inside the try.
 */
package ralbedor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import java.util.ArrayList;
import java.util.Map;

import core.PrintQueue;
import io.flutter.plugin.common.BasicMessageChannel;
import util.ErrorUtils;

/**
 * 通道处理器方法.
 */
public final class ChannelCallHandler implements BasicMessageChannel.MessageHandler<Object> {
public final PrintQueue plugin;
/**
 * 0 checks a URL, 1 opens it with an ACTION_VIEW intent, 2 opens it in-app, 3 checks support, and
 * anything else broadcasts a close intent.
 */
public final int operation;

    public ChannelCallHandler(PrintQueue plugin,int operation){
	super();
	this.plugin=plugin;
	this.operation=operation;
    	
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
    	switch(this.operation){
    	case 0:
    	{
    	ArrayList wrapped = new ArrayList();
    	// The message must be a list with the URL first; the cast runs before the try, so a
    	// malformed message throws out of onMessage instead of replying with an error.
    	String url = (String)((ArrayList)message).get(0);
    	try{
    		wrapped.add(0, plugin.checkUrl(url));
    	}catch(Throwable e){
    		wrapped = ErrorUtils.toErrorList(e);
    	}
    	
    	reply.reply(wrapped);
    	return;
    	}
    case 1:{
    	ArrayList wrapped = new ArrayList();
    	ArrayList args = (ArrayList)message;
    	String url = (String)args.get(0);
    	Map headers = (Map)args.get(1);
    	try{
    		if (plugin.activity == null) {
    			throw new NoActivityException();
    		}
    		// Custom request headers reach the viewing app as a Bundle under
    		// Browser.EXTRA_HEADERS.
    		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
    				.putExtra(Browser.EXTRA_HEADERS, PrintQueue.toHeaderBundle(headers));
    		Boolean launched;
    		try{
    			plugin.activity.startActivity(intent);
    			launched = Boolean.TRUE;
    		}catch(ActivityNotFoundException e){
    			// When no activity can view the URL, the reply is false rather than an error list.
    			launched = Boolean.FALSE;
    		}
    		wrapped.add(0, launched);
    	}catch(Throwable e){
    		wrapped = ErrorUtils.toErrorList(e);
    	}
    	
    	reply.reply(wrapped);
    	return;
    }
	case 2:
	   {
	   ArrayList wrapped = new ArrayList();
	   ArrayList args = (ArrayList)message;
	   String url = (String)args.get(0);
	   Boolean allowCustomTab = (Boolean)args.get(1);
	   WebViewConfig webViewConfig = (WebViewConfig)args.get(2);
	   BrowserConfig browserConfig = (BrowserConfig)args.get(3);
	   try{
	   wrapped.add(0, plugin.openInApp(url, allowCustomTab, webViewConfig, browserConfig));
	   
	   }catch(Throwable e){
		   wrapped = ErrorUtils.toErrorList(e);
	    }
    	
    	reply.reply(wrapped);
    	return;
	   }
	case 3:
	   {
	   ArrayList wrapped = new ArrayList();
	   try{
	   wrapped.add(0, plugin.checkSupport());
	   
	   }catch(Throwable e){
		   wrapped = ErrorUtils.toErrorList(e);
	    }
    	
    	reply.reply(wrapped);
    	return;
	   }
	default:
	   {
	   ArrayList wrapped = new ArrayList();
	  try{

	   // The plugin's target must be a Context; once the broadcast is sent, the reply carries
	   // null.
	   Intent closeIntent = new Intent("close action");
	   ((Context)plugin.target).sendBroadcast(closeIntent);
	   wrapped.add(0, null);

	  }catch(Throwable e){
		   wrapped = ErrorUtils.toErrorList(e);
	  }
	   reply.reply(wrapped);
	    return;
	   
	   }
    	}
    }
}
