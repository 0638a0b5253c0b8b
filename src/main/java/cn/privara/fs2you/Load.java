/*
 * Splash screen that asks the server for a code on a worker thread and then forwards it to Index.
 * The reply is trimmed and stored in code. handler, created on the main thread, receives the
 * message and either starts Index with code as the "code" extra and finishes, or, when the request
 * threw, shows a dialog that closes the screen.
 */
package cn.privara.fs2you;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class Load extends Activity {
	private int first = 0;
	private String code = "show";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.load);
		new Thread(runnable).start();
	}
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The "show" branch and the final else do the same thing, so any reply other than
            // "nonet", including a number or the empty string from a non-200 status, reaches
            // Index.
            if(code.equals("show")){
            	Intent intent = new Intent();
    			intent.putExtra("code", code);
    			intent.setClass(Load.this, Index.class);
    			startActivity(intent);
    			finish();
            }else if(code.equals("nonet")){
            	AlertDialog.Builder builder = new AlertDialog.Builder(Load.this);
    			builder.setTitle("没有网络访问权限");
    			builder.setMessage("应用无法访问网络，没法给您搜索。请检查");
    			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface arg0, int arg1) {
    					finish();
    				}
    			});
    			builder.setCancelable(false);
    			builder.show();
            }else{
            	Intent intent = new Intent();
				intent.putExtra("code", code);
				intent.setClass(Load.this, Index.class);
				startActivity(intent);
				finish();
            }
        }
    };
	Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
				code = HTTP.get(HTTP.server() + "/fs2you.php?add&v=1.1").trim();
			} catch (Exception e) {
				// "nonet" is the marker the handler checks for a failed request.
				code = "nonet";
			} 
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("any", "请求结果");
            msg.setData(data);
            handler.sendMessage(msg);
        }
    };
}
