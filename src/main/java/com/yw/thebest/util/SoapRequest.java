/*
 * Calls one web service method over SOAP on a background thread. A constructor fixes the method
 * name, the request code and an optional loading text. execute or executeWithCallback adds the
 * parameters plus the API key and starts SoapTask. SoapTask calls invoke and then either signals
 * successHandler or passes the result string to the registered ResultListeners. The loading dialog
 * is driven through startHandler and endHandler, and failures through errorHandler; the
 * package-private fields are read and written by SoapTask and the handler classes.
 */
package com.yw.thebest.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yw.thebest.R;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapRequest {
	private SoapSerializationEnvelope envelope = null;
	Context context;
	int code;
	String loadingText;
	boolean useCallback;
	String methodName;
	/**
	 * Sent as the "Key" property on every call.
	 */
	private String apiKey = "YOUR_API_KEY";
	/**
	 * Written by the worker thread in SoapTask before successHandler or the listeners are
	 * signalled; null after a failed call.
	 */
	String result = null;
	private SoapObject request = null;
	private Thread worker = null;
	Dialog progressDialog = null;
	private String serviceUrl = System.getProperty("service.url", "http://service.example:6601/openapiv3.asmx");

	/**
	 * Additions are guarded by lock; notifyListeners reads through the Vector's Enumeration
	 * without it.
	 */
	private Vector<ResultListener> listeners = new Vector<ResultListener>();
	private Lock lock = new ReentrantLock();

	/**
	 * One Runnable shared by every worker thread this instance starts.
	 */
	private Runnable task = new SoapTask(this);

	Handler successHandler = new MessageHandler(this);
	Handler startHandler = new LoadingStartHandler(this);
	Handler endHandler = new LoadingEndHandler(this);
	private Handler errorHandler = new RequestErrorHandler(this);

	/**
	 * loadingText may be null, in which case SoapTask sends no start or end message.
	 */
	public SoapRequest(Context ctx, int requestCode, String loadingText,
			String methodName) {
		this.methodName = methodName;

		request = new SoapObject("http://tempuri.org/", this.methodName);

		this.context = ctx;
		this.code = requestCode;
		this.loadingText = loadingText;
	}

	/**
	 * The loading text comes from R.string.loading only when showLoading is true; otherwise it
	 * stays null and no loading messages are sent.
	 */
	public SoapRequest(Context ctx, int requestCode, boolean showLoading,
			String methodName) {
		this.methodName = methodName;
		request = new SoapObject("http://tempuri.org/", this.methodName);
		this.context = ctx;
		this.code = requestCode;

		if (showLoading) {
			this.loadingText = (String) ctx.getResources().getText(R.string.loading);
		}
	}

	/**
	 * Mutates the caller's map by adding "Key". Properties go into the single request built in the
	 * constructor and are never removed, and their order follows the HashMap's iteration order.
	 */
	public void execute(HashMap<String, Object> params) {
		params.put("Key", apiKey);
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			request.addProperty(entry.getKey(), entry.getValue());
		}

		worker = new Thread(this.task);
		worker.start();
	}

	/**
	 * Same as execute, except that results reach the ResultListeners on the worker thread instead
	 * of going through successHandler.
	 */
	public void executeWithCallback(HashMap<String, Object> params) {
		useCallback = true;
		params.put("Key", apiKey);
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			request.addProperty(entry.getKey(), entry.getValue());
		}

		worker = new Thread(this.task);
		worker.start();
	}

	/**
	 * Runs on the worker thread. Builds a fresh envelope in .NET mode over the request, registers
	 * MarshalBase64 so byte[] values are sent as base64, and posts to serviceUrl with the
	 * namespace plus the method name as the SOAP action.
	 */
	final String invoke() {
		envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(envelope);

		HttpTransportSE transport = new HttpTransportSE(serviceUrl);
		transport.debug = true;
		String result = null;

		try {

			// Request and response bodies are logged, in 2000-character pieces, only in debug
			// mode.
			if (UserSession.getInstance(context).debugMode) {
				LogUtil.logLong("WebService.Get", envelope.bodyOut.toString());
			}

			transport.call("http://tempuri.org/" + methodName, envelope);
			SoapObject retval = (SoapObject) envelope.bodyIn;


			if (UserSession.getInstance(context).debugMode) {
				LogUtil.logLong("WebService.Get", retval.toString());
			}

			// The answer is read from the property named after the method plus "Result"; e.g.
			// "Login" reads "LoginResult".
			result = retval.getProperty(methodName + "Result").toString();
		} catch (Exception e) {
			// Any failure, including a missing property or a body that is not a SoapObject,
			// signals errorHandler and leaves result null, which SoapTask still delivers.
			errorHandler.sendEmptyMessage(0);
			e.printStackTrace();
		}

		return result;
	}

	public interface ResultListener extends EventListener {
		public void onResult(String method, int requestCode, String result);
	}

	public void addListener(ResultListener listener) {
		lock.lock();
		try {
			listeners.addElement(listener);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Listeners run in the order they were added; an exception from one is printed and skips the
	 * rest.
	 */
	public void notifyListeners(String method, int requestCode, String result) {
		try {
			Enumeration<ResultListener> e = listeners.elements();

			while (e.hasMoreElements()) {
				ResultListener listener = e.nextElement();
				listener.onResult(method, requestCode, result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the progress layout, starts R.anim.progressdialog on its image and sets the tip
	 * text. Returns an uncancelable dialog styled loading_dialog, which the caller must show.
	 */
	public static Dialog createProgressDialog(Context context, String tipText) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progressdialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.progressdialog);
		loadingImage.startAnimation(loadingAnimation);

		tipTextView.setText(tipText);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		return loadingDialog;
	}

}
