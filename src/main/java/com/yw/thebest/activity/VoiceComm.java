/*
 * Runs a voice chat screen for one device. It loads pages of past clips into a list and checks for
 * new clips through loadNewVoice. It also uploads a recorded AMR clip as hex text, deletes clips
 * on long press, and sends a command and then follows its status. Every server call goes through
 * SoapRequest with a request code, and each reply returns to onResult, which branches on that
 * code: 0 history page, 1 clip sent, 2 new clips, 3 command sent, 4 command status, 5 delete.
 * voiceList is shared by the list adapter and the reply handling, and lastVoiceId marks where
 * checking for new clips resumes.
 */
package com.yw.thebest.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.thebest.R;
import com.yw.thebest.model.VoiceCommand;
import com.yw.thebest.util.Application;
import com.yw.thebest.util.AudioRecorder;
import com.yw.thebest.util.MListView;
import com.yw.thebest.util.PlayerController;
import com.yw.thebest.util.RecordButton;
import com.yw.thebest.util.SoapRequest;
import com.yw.thebest.util.UserSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音对讲界面
 */
public class VoiceComm extends Activity implements 
		AdapterView.OnItemLongClickListener,SoapRequest.ResultListener {
	private TextView titleView;

	private MListView listView;

	//音频录制按钮
	RecordButton recordButton;
	//发送按钮
	Button commandButton;

	//语音列表适配器
	PlayerController adapter;
	//当前设备Id
	private int deviceId;
	//录音时长
	private float recordLength;

	//历史语音列表
	private List<VoiceCommand> voiceList = new ArrayList<VoiceCommand>();

	//本地已有语音最后一条语音Id
	private int lastVoiceId = -1;
	//语音列表轮询线程
	private Thread pollThread = null;

	/**
	 * History page asked for by loadVoiceList. It starts at 1 and each page holds 30 clips.
	 */
	int pageNo = 1;

	//是否操作在刷新列表进行中
	boolean refreshing = false;

	/**
	 * Adapter index of the item picked for deletion. It is used by the reply with requestCode 5 and
	 * is then reset to -1.
	 */
	int selectedPosition = -1;
	
	Handler listHandler = new VoiceCommPollHandler(this);
	
	private Handler sendStartHandler = new VoiceCommShowProgressHandler(this);

	Handler finishHandler = new VoiceCommHideProgressHandler(this);

	/**
	 * Message 0 on this handler is sent once a command is accepted and again on each status retry.
	 */
	private Handler commandRetryHandler =  new VoiceCommTimeZoneHandler(this);
	//发送指令后记录的指令Id
	int commandId;

	//命令发送重试次数
	private int retryCount;

	ProgressDialog progressDialog;

	/**
	 * Overall timeout for a sent command, 50 s after it is accepted. It is cancelled on every
	 * final status and in onDestroy.
	 */
	Timer commandTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voicecomm);

		Intent intent = getIntent();
		
		titleView = (TextView)this.findViewById(R.id.textView_Title);
		//从上一界面传值获取当前设备Id
		deviceId = intent.getIntExtra("deviceId", -1);
		//如果设备id为-1，则从上下文读取
		if (deviceId != -1) {
			titleView.setText(intent.getStringExtra("deviceName"));
		}
		else {
			// When the intent has no device id (-1), the screen falls back to the session's
			// selected device and its name.
			deviceId = UserSession.getInstance(this).getDeviceId();
			titleView.setText(UserSession.getInstance(this).getSelectedDeviceName());
		}

		View closeButton = this.findViewById(R.id.button_back);
		closeButton.setOnClickListener(new VoiceCommFinishListener(this));
		
		recordButton = (RecordButton)this.findViewById(R.id.btn_record);
		commandButton = (Button)this.findViewById(R.id.btn_command);
		
		String from = intent.getStringExtra("from");
		// When opened from the tape entry, the screen hides the record button and shows the
		// command button instead. isEmpty protects against a missing extra.
		if (!TextUtils.isEmpty(from) && from.equals("tape")) {
			titleView.setText(R.string.tape);
			recordButton.setVisibility(android.view.View.GONE);
			commandButton.setVisibility(android.view.View.VISIBLE);
		}
	
		//设置录音器
		recordButton.setAudioRecord(new AudioRecorder());
		//设置停止监听器
		recordButton.setOnFinish(new VoiceRecordListener(this));

		commandButton.setOnClickListener(new StartRecordClickListener(this));

		loadVoiceList();

		listView = (MListView)this.findViewById(R.id.listview);

		//初始化适配器
        adapter = new PlayerController(this, voiceList);
        
        listView.setAdapter(adapter);
	
		// Scrolls to the newest clip, which sits at the end of the list.
		listView.setSelection(listView.getCount()-1);
		//设置刷新事件
		listView.setOnRefreshListener(new ListLoadMoreListener(this));
		//设置长按监听器
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("print", "---点击长按删除录音-"+position+"总数："+adapter.getCount());
		// The list position is one ahead of the adapter index, so position 3 becomes adapter item
		// 2. That index is used when the delete reply arrives.
		selectedPosition = position-1;
		AlertDialog dialog = new AlertDialog.Builder(VoiceComm.this)
		.setTitle(R.string.notice)
		.setMessage(R.string.sure_to_delete)
		.setOnCancelListener(new VoiceCommCancelListener(this))
		.create();
		
		dialog.setButton(getResources().getString(R.string.confirm), 
				new VoiceCommConfirmListener(this));
		dialog.setButton2(getResources().getString(R.string.cancel), new VoiceCommDismissListener(this));
		dialog.show();
		
		return false;
	}

	/**
	 * 删除语音录音
	 * @param voiceId 语音Id
	 */
	void deleteVoice(String voiceId) {
		// Request code 5 sends the reply to the delete branch of onResult, which removes the item
		// at selectedPosition.
		SoapRequest request = new SoapRequest(this, 5, true, "DelVoice");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("VoiceID", voiceId);
		request.addListener(this);
		request.execute(params);
	}

	/**
	 * 发送录音
	 * @param length 录音时长
	 */
	void sendVoice(float length) {
		// Kept so the send reply can label the new list item with this length.
		recordLength = length;

		String voiceData = "";

		try {
			// Reads the clip the recorder saved as files/TestRecord/SendVoice.amr. A missing file
			// throws FileNotFoundException, an IOException, so the method returns without sending.
			File f = new File(
			Application.getInstance().getFilesDir().getAbsolutePath() + "/TestRecord/" 
					+ "SendVoice" + ".amr");
			InputStream is = new FileInputStream(f);

			if (is != null) {
				int bytesRead;
	            byte[] buffer = new byte[1024];
	            
	            // Each chunk of up to 1024 bytes adds 2048 hex characters. If an IOException
	            // occurs, nothing is sent.
	            while ((bytesRead = is.read(buffer)) > 0) {
	            	voiceData += bytesToHex(buffer, bytesRead);
	            }

	            is.close();
	        }

		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// The DeviceID comes from the session, which onResume set to this screen's device.
		SoapRequest request = new SoapRequest(this, 1, null, "SendVoice");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", UserSession.getInstance(this).getDeviceId());
		params.put("Type", "0");
		params.put("Voice", voiceData);
		// The length is cut to whole seconds, so 3.8 becomes 3.
		params.put("Length", (int)recordLength);

		request.addListener(this);
		request.execute(params);
	}

	/**
	 * Turns the first len bytes into two lowercase hex digits each, high nibble first. For
	 * example, byte -1 gives ff and byte 10 gives 0a. It returns null when data is null or empty
	 * or when len is outside 1 to data.length.
	 */
	public static String bytesToHex(byte[] data, int len) {  
        String hexDigits = "0123456789ABCDEF";  
        String hexPair = "";  
        StringBuilder sb = new StringBuilder();  
        if (data != null && data.length > 0 
        	&& len > 0 && len <= data.length) {  
            for (int i = 0; i < len; i++) {  
                int lowNibble = data[i] & 0x0F;  
                // Masking with 0xFF makes the byte unsigned before the shift, so a negative byte
                // gives a high nibble from 8 to 15 instead of a negative index.
                int unsignedByte = data[i] & 0xFF;  
                int highNibble = unsignedByte >> 4;  
                hexPair = "" + hexDigits.charAt(highNibble) + hexDigits.charAt(lowNibble);  
                sb.append(hexPair.toLowerCase());   
            }
            
            return sb.toString();  
        }
        
        return null;  
    }

	/**
	 * Formats local time as year-month-day hour:minute with no zero padding, so 14:05 is written
	 * 14:5.
	 */
	private String currentTimeString() {
		Calendar calendar = Calendar.getInstance();
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so 1 is added to give the usual month number.
		String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calendar.get(Calendar.DATE));
		String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(calendar.get(Calendar.MINUTE));
		StringBuffer sb = new StringBuffer();
		sb.append(year)
		  .append("-")
		  .append(month)
		  .append("-")
		  .append(day)
		  .append(" ")
		  .append(hour)
		  .append(":")
		  .append(minute);
		return sb.toString();
	}

	//-----------------------------网络请求--------------------------------//

	/**
	 * 读取历史录音列表
	 */
	final void loadVoiceList() {
		// Request code 0 asks for one page of history, 30 clips per page.
		SoapRequest request = new SoapRequest(this, 0, null, "GetVoiceList");
		HashMap<String, Object> params = new HashMap<String, Object>();
		// This screen's device; onCreate asks before onResume puts it in the session.
		params.put("DeviceID", deviceId);
		params.put("PageNo", pageNo);
		params.put("PageCount", 30);
		request.addListener(this);
		request.execute(params);
	}

	/**
	 * 轮询调用，获取最新录音
	 */
	final void loadNewVoice() {
		// lastVoiceId stays -1 until the first history reply sets it, so no check for new clips is
		// sent before the list loads. An empty history sets it to 0 so that checking can begin.
		if (lastVoiceId != -1) {
			// Request code 2 asks for clips newer than lastVoiceId.
			SoapRequest request = new SoapRequest(this, 2, false, "GetVoiceNew");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("DeviceID", UserSession.getInstance(this).getDeviceId());
			params.put("VoiceId", lastVoiceId);
			request.addListener(this);
			request.execute(params);
		}
	}

	protected void onResume() {
		// Requests that read the device from UserSession now target this screen's device. onPause
		// sets it back to 0, so they fall back to the selected device.
		UserSession.getInstance(this).setDeviceId(deviceId);

		// A new poll thread starts on every resume, and onPause interrupts it.
		pollThread = new Thread(new HeartbeatRunnable(this));
        pollThread.start();

		super.onResume();
	}

	/**
	 * 发送指令
	 * @param commandType 指令类型
	 * @param para 参数
	 */
	void sendCommand(String commandType, String para) {
		// Request code 3. Its reply is plain text, either a negative error code or a command id,
		// not JSON.
		SoapRequest request = new SoapRequest(VoiceComm.this, 3, true, "SendCommandByAPP");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SN", "");
		params.put("DeviceID", deviceId);
		params.put("CommandType", commandType);
        params.put("Model", 0);
        params.put("Paramter", para);

        request.addListener(this);
        request.execute(params);
	}

	protected void onPause() {
		UserSession.getInstance(this).setDeviceId(0);
		if( pollThread!= null) {
            pollThread.interrupt();
        }
        // The adapter is released on every pause, but it is built only once, in onCreate.
        adapter.release();

		super.onPause();
	}

	protected void onDestroy() {
		// A pending command timeout would fire on the closed screen.
		if (commandTimer != null)
			commandTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Each reply is matched by requestCode. A JSON reply that fails to parse is printed and
	 * dropped, which leaves the list and timers unchanged.
	 */
	@Override
	public void onResult(String methodName, int requestCode, String result) {
		try {
			if (requestCode == 0) {
				JSONObject json = new JSONObject(result);
	            int state = json.getInt("state");

	            if (state == 0) {
					// Each page item is inserted at index 0, which reverses the page order. For
					// example, a page A, B, C becomes C, B, A ahead of the existing items.
					JSONArray jsonArray = json.getJSONArray("arr");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						VoiceCommand vc = new VoiceCommand();

						vc.setVoiceId(jsonObject.getString("VoiceId"));

						// Only the first item that goes into an empty list sets lastVoiceId, so
						// later pages of older clips leave it unchanged.
						if (voiceList.size() == 0) {
							lastVoiceId = Integer.parseInt(vc.getVoiceId());
						}

						vc.setPath(jsonObject.getString("Path"));
						vc.setCreateTime(jsonObject.getString("CreateTime"));
						// A double quote is added as a seconds mark, so "5" is shown as 5".
						vc.setLength(jsonObject.getString("Length") + "\"");

						String source = jsonObject.getString("Source");

						// Source "1" marks the clip as not incoming; every other value marks it
						// incoming.
						if (source.equals("1")) {
							vc.setIncoming(false);
						}
						else{
							vc.setIncoming(true);
						}

						if (voiceList.size() == 0) {
							lastVoiceId = Integer.parseInt(vc.getVoiceId());
						}

						voiceList.add(0, vc);
					}

					adapter.notifyDataSetChanged();
					// A pull-to-refresh load closes the refresh header and keeps the scroll
					// position. A normal load scrolls to the bottom.
					if (refreshing) {
						listView.onRefreshComplete();
						refreshing = false;
					}
					else {
						listView.setSelection(listView.getCount()-1);
					}
	            }
	            else if (state == 2002) {
	            	Toast.makeText(this, R.string.no_result, 3000).show();
					if (refreshing) {
						listView.onRefreshComplete();
						refreshing = false;
					}

					// An empty history still allows checking for new clips by moving lastVoiceId
					// from -1 to 0.
					if (lastVoiceId == -1) {
						lastVoiceId = 0;
					}
	            }
			}
			//录音历史轮询
			else if (requestCode == 2) {
				JSONObject json = new JSONObject(result);
	            int state = json.getInt("state");

	            if (state == 0) {
					JSONArray jsonArray = json.getJSONArray("arr");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						VoiceCommand vc = new VoiceCommand();

						vc.setVoiceId(jsonObject.getString("VoiceId"));
						vc.setPath(jsonObject.getString("Path"));
						vc.setCreateTime(jsonObject.getString("CreateTime"));

						String source = jsonObject.getString("Source");

						if (source.equals("1")) {
							vc.setIncoming(false);
						}
						else{
							vc.setIncoming(true);
							
						}

						vc.setLength(jsonObject.getString("Length") + "\"");

						// New clips are appended in server order and lastVoiceId follows the last
						// one, so the next check asks only for clips after it.
						lastVoiceId = Integer.parseInt(vc.getVoiceId());

						voiceList.add(vc);
					}

					adapter.notifyDataSetChanged();
					listView.setSelection(listView.getCount()-1);
	            }
			}
			//发送录音
			else if (requestCode == 1) {
				JSONObject json = new JSONObject(result);
	            int state = json.getInt("state");

	            if (state == 0) {
					VoiceCommand vc = new VoiceCommand();

					// The local item's id is one more than the last listed id, so a last id of 41
					// gives 42. With an empty list, lastVoiceId + 1 is used.
					if (voiceList.size() != 0) {
						vc.setVoiceId(String.valueOf(
							Integer.valueOf(voiceList.get(voiceList.size()-1).getVoiceId()) + 1));
					}
					else {
						vc.setVoiceId(String.valueOf(lastVoiceId + 1));
					}

					vc.setCreateTime(currentTimeString());
					vc.setPath(json.getString("Path"));
					vc.setIncoming(true);
					// Shows the length saved by sendVoice, cut to whole seconds.
					vc.setLength(String.valueOf((int)recordLength) + "\"");

					voiceList.add(vc);
					adapter.notifyDataSetChanged();
					listView.setSelection(listView.getCount()-1);
	            }
			}

			else if (requestCode == 3) {
                // Replies -1 to -6 each map to a message. Any other reply is read as the new
                // command id.
                if (result.equals("-1")) {
    	            Toast.makeText(VoiceComm.this, R.string.device_notexist, 3000).show();
                }
                else if (result.equals("-2")) {
                    Toast.makeText(VoiceComm.this, R.string.device_offline, 3000).show();
                }
                else if (result.equals("-3")) {
                    Toast.makeText(VoiceComm.this, R.string.command_send_failed, 3000).show();
                }
                else if (result.equals("-4")) {
                    Toast.makeText(VoiceComm.this, R.string.command_invalid, 3000).show();
                }
                else if (result.equals("-5")) {
                    Toast.makeText(VoiceComm.this, R.string.commandsave, 3000).show();
                }
                else if (result.equals("-6")) {
                    Toast.makeText(VoiceComm.this, R.string.command_save_success, 3000).show();
                }
                else{
                	// The command was accepted, so the progress display is shown until a final
                	// status arrives.
                	sendStartHandler.sendEmptyMessage(0);

					if( commandTimer != null ) {
						commandTimer.cancel();
						commandTimer.purge();
					}
					
					commandTimer = new Timer();
					// 5000 * 10 = 50000 ms. This replaces any earlier command timer so that only
					// one timeout is pending.
					commandTimer.schedule(new VoiceCommTimeoutTask(this), 5000 * 10);

					// Reset before commandRetryHandler is signalled, so the retries for this
					// commandId start again from 0.
					retryCount = 0;
					commandId = Integer.parseInt(result);

					commandRetryHandler.sendEmptyMessage(0);
                }
            }
            //命令响应轮询
            else if (requestCode == 4) {
            	JSONObject json = new JSONObject(result);
	            int state = json.getInt("state");

	            if (state == 0) {
	            	int isResponse = json.getInt("isResponse");

	            	if (isResponse == 0) {
	            		// Allows up to three more status checks, 5 s apart, before reporting a
	            		// timeout.
	            		if (retryCount < 3) {
							retryCount++;
							try{
								// This sleep blocks the thread that delivers onResult for 5 s.
								Thread.sleep(5000);
							}
							catch (InterruptedException e) {
								e.printStackTrace();
							}

							commandRetryHandler.sendEmptyMessage(0);
	            		}
	            		else{
	            			Toast.makeText(this, 
	            				R.string.commandsendtimeout, 3000).show();

	            			if (commandTimer != null) {
	            				commandTimer.cancel();
	            				commandTimer.purge();
	            			}

	            			// Every final outcome stops the timer and sends message 0 to
	            			// finishHandler.
	            			finishHandler.sendEmptyMessage(0);
	            		}
	            	}
	            	else{
	            		Toast.makeText(this, 
            				R.string.commandsendsuccess, 3000).show();
            			if (commandTimer != null) {
            				commandTimer.cancel();
            				commandTimer.purge();
            			}
            			finishHandler.sendEmptyMessage(0);
            			
	            	}
	            }
	            else if (state == 2002) {
	            	// No result and any other state both end the command the same way, and only
	            	// the toast differs.
	            	if (commandTimer != null) {
	    				commandTimer.cancel();
	    				commandTimer.purge();
	    			}

	    			finishHandler.sendEmptyMessage(0);
					Toast.makeText(this, R.string.no_result, 3000).show();
	            }
	            else{
	            	if (commandTimer != null) {
	    				commandTimer.cancel();
	    				commandTimer.purge();
	    			}

	    			finishHandler.sendEmptyMessage(0);
					Toast.makeText(this, R.string.getdataerror, 3000).show();
	            }
            }
            //删除录音
            else if (requestCode == 5) {
				Log.e("print",result+"---当前item---"+selectedPosition);
				// Reply 1 removes the item picked at long press and resets selectedPosition. Reply
				// 0 shows a failure toast, and any other number does nothing.
				if (Integer.parseInt(result) == 1) {
					adapter.removeItem(selectedPosition);
					selectedPosition = -1;
					adapter.notifyDataSetChanged();
				} else if (Integer.parseInt(result) == 0){
					Toast.makeText(this, getResources().getString(R.string.deleteFailed)
							, Toast.LENGTH_SHORT).show();
				}			
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
