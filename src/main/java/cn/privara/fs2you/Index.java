/*
 * Main search screen, started by Load with a "code" extra. When code is "show" it adds a banner
 * view and offers balance prompts; otherwise code is parsed as a number and credited once per
 * install through slidjsd. Tapping the sou button refreshes myPointBalance, checks the typed link
 * and then runs runnable on a worker thread. runnable calls HTTP.get and signals handler, which
 * calls down() on the main thread with the shared url field. down opens the resolved address in an
 * installed download app, or offers a page to get that app.
 */
package cn.privara.fs2you;

import java.net.URLEncoder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import net.slidingmenu.tools.br.slidingajxc;
import net.slidingmenu.tools.br.slidingamxc;
import net.slidingmenu.tools.os.slidingbnxc;
import net.slidingmenu.tools.os.slidingbtxc;
import net.slidingmenu.tools.slidingafxc;
import net.slidingmenu.tools.st.slidingbyxc;
import net.slidingmenu.tools.video.slidingcaxc;
import net.slidingmenu.tools.video.slidingcbxc;

@SuppressLint("HandlerLeak") public class Index extends Activity {
	int baidu = 0;
	int youmi = 0;
	/**
	 * Cached value of slifysd(), refreshed in onCreate, onResume, sou and after a completed video;
	 * souDo starts a lookup only when it is at least 1.
	 */
	int myPointBalance = 0;
	/**
	 * Written by sou on the main thread and read by runnable on the worker thread.
	 */
	String key = "";
	/**
	 * Replaced in onCreate by the intent's "code" extra; souDo and wall2 branch on whether it
	 * equals "show".
	 */
	private String code = "show";
	/**
	 * Written by runnable on the worker thread; null means the request threw, and an empty string
	 * means a non-200 reply; down() reports both.
	 */
	private String url = "";
	EditText keys;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index);
		// 初始化广告平台
		slidingafxc.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET", false);
		slidingbnxc.getInstance(this).slifgsd();
		slidingbyxc.sliawsd(this).slibjsd();
		slidingbyxc.sliawsd(this).slicusd(1);
		
		// 视频墙
		slidingcbxc.getInstance(this).slibzsd();
		slidingcbxc.getInstance(this).slicpsd("退出视频播放将无法获得奖励 \n确定要退出吗？");
		
		// 获取积分墙金额
		youmi = slidingbtxc.getInstance(this).slifysd();
		myPointBalance = youmi;
		
		keys = (EditText) findViewById(R.id.editText1);
		
		code = this.getIntent().getStringExtra("code");
		
		if(code.equals("show")){
			slidingbyxc.sliawsd(this).slidesd(this);
			//广告条参数
            FrameLayout.LayoutParams paramsIn=new FrameLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            //广告条位置
            paramsIn.gravity= Gravity.BOTTOM | Gravity.RIGHT;
            slidingamxc adView = new slidingamxc(this, slidingajxc.FIT_SCREEN);
            this.addContentView(adView, paramsIn);
		}else{
			int first;
			try{
				// A numeric code such as "5" becomes the first-run amount passed to slidjsd(5); no
				// banner is added in this branch.
				first = Integer.parseInt(code);
			}catch(NumberFormatException e){
				return; // 服务器回复不是数字，这次不发放首次奖励
			}
			SharedPreferences settings = getSharedPreferences("fs2you", Context.MODE_PRIVATE);   
			String installed = settings.getString("installed", "");
			// The "installed" flag limits the credit to the first launch that receives a numeric
			// code; commit() writes it synchronously, so a quick relaunch already sees it.
			if(installed.equals("")){
				slidingbtxc.getInstance(this).slidjsd(first);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("installed", "installed");
				editor.commit();
			}
		}
	}
	
	// 搜对
	public void souDo(String key){
		if(key.length() < 15 || !key.substring(0, 9).toLowerCase().equals("fs2you://")){
    		Toast.makeText(this, "请输入fs2you链接", Toast.LENGTH_LONG).show();
    	}else{
    		// With a balance below 1, "show" mode offers two ways to raise it; any other mode only
    		// shows a busy message, and no request is sent.
    		if(myPointBalance < 1){
    			if(code.equals("show")){
    				AlertDialog.Builder builder = new AlertDialog.Builder(Index.this);
        			builder.setTitle("下载次数不够了");
        			builder.setMessage("选择增加搜索次数的方式（很方便的）");
        			builder.setPositiveButton("下载应用", new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface arg0, int arg1) {
        					// 打开积分墙
        					slidingbnxc.getInstance(Index.this).sligqsd();
        				}
        			});
        			builder.setNegativeButton("看视频", new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int which) {
        					// 打开视频
        					slidingcbxc.getInstance(Index.this).slidfsd(Index.this, new slidingcaxc() {
        						@Override
        						public void slibusd(boolean complete) {
        							Log.d("videoPlay", "completeEffect:" + complete);
        						}
        						@Override
        						public void slibwsd() {
        							// 请求视频广告失败
        							Log.d("videoPlay", "failed");
        						}
        						// Only a fully watched video calls slidjsd(1) and then re-reads
        						// the balance, so the next search sees the new value.
        						@Override
        						public void slibvsd() {
        							// 用户完整观看完视频广告，发放一次下载机会
        							Log.d("videoPlay", "complete");
        							slidingbtxc.getInstance(Index.this).slidjsd(1);
        							youmi = slidingbtxc.getInstance(Index.this).slifysd();
        							myPointBalance = youmi;
        							Toast.makeText(Index.this, "您获得了1次下载机会", Toast.LENGTH_SHORT).show();
        						}
        						@Override
        						public void slibxsd() {
        							// 未完整观看视频，任务失败
        							Log.d("videoPlay", "interrupt");
        							Toast.makeText(Index.this, "视频未播放完成，无法获取奖励", Toast.LENGTH_SHORT).show();
        						}
        					});
        					}
        			});
        			builder.setCancelable(false);
        			builder.show();
    			}else{
    				AlertDialog.Builder builder = new AlertDialog.Builder(Index.this);
        			builder.setTitle("给服务器减点压力吧");
        			builder.setMessage("服务器开了一下小差，等会儿哈");
        			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface arg0, int arg1) {
        				}
        			});
        			builder.setCancelable(true);
        			builder.show();
    			}
    		}else{
    			// The network call runs off the main thread, and its result returns through
    			// handler.
    			new Thread(runnable).start();
    		}
    	}
	}
	
	/**
	 * Created on the main thread, so handleMessage and down() run there; the bundle in the message
	 * is never read, only its arrival matters, and the result comes from the url field.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            down(url);
        }
    };
	Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // sligusd(1) runs before the request, so it happens even when the lookup then fails.
            slidingbtxc.getInstance(Index.this).sligusd(1);
            try {
				url = HTTP.get(HTTP.server() + "/fs2you.php?show&url=" + URLEncoder.encode(key, "UTF-8"));
			} catch (Exception e) {
				// null lets down() tell a failed request apart from an empty reply.
				url = null;
			} 
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString("any", "请求结果");
            msg.setData(data);
            handler.sendMessage(msg);
        }
    };
    public void down(String url){
		if(url == null){
			Toast.makeText(this, "网络请求失败，请稍后再试", Toast.LENGTH_LONG).show();
		}else if(!url.toLowerCase().startsWith("http://")){
			Toast.makeText(this, "获取真实地址失败，请检查你的输入", Toast.LENGTH_LONG).show();
		}else{
			// If com.xunlei.downloadprovider is installed, the address goes out in an ACTION_VIEW
			// intent; otherwise the dialog opens a fixed download page for that package.
			if(Index.checkApkExist(this, "com.xunlei.downloadprovider")){
				Toast.makeText(this, "如果速度有点慢，请耐心等待", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_DEFAULT);     
				startActivity(intent);
			}else{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle("使用迅雷下载");
				dialog.setMessage("你还没有安装迅雷，点击确定即可安装，然后创快下载。");
				dialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialoginterface, int i) {
						Intent intent = new Intent();
				        intent.setAction(Intent.ACTION_VIEW);
				        Uri content_url = Uri.parse("http://gdown.baidu.com/data/wisegame/c81780051243a67c/xunlei_10280.apk");
				        intent.setData(content_url);
				        startActivity(intent);   
					}
				});
				dialog.show();
			}
		}
	}
    // 检测安装
    public static boolean checkApkExist(Context context, String packageName) {
        // A missing package surfaces as NameNotFoundException and maps to false;
        // GET_UNINSTALLED_PACKAGES also matches packages that were removed but still have their
        // data kept.
        if (TextUtils.isEmpty(packageName))
            return false;
        try
        {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }
    
	public void sou(View view){
		// The balance is re-read just before souDo, so the check uses the current value.
		key = keys.getText().toString();
		// 获取积分墙金额
		youmi = slidingbtxc.getInstance(this).slifysd();
		myPointBalance = youmi;
		souDo(key);
	}
	public void wall2(View view){
		// The wall opens through sligqsd only in "show" mode; in any other mode the tap does
		// nothing.
		if(code.equals("show")){
			slidingbnxc.getInstance(Index.this).sligqsd();
		}
	}
    @Override
	protected void onResume() {
		super.onResume();
		// 获取积分墙金额
		youmi = slidingbtxc.getInstance(this).slifysd();
		myPointBalance = youmi;
	}
	@Override
	protected void onDestroy() {
		slidingcbxc.getInstance(this).slibksd();
		slidingbnxc.getInstance(this).sliffsd();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu has no items.
		return true;
	}
}
