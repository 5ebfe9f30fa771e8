/*
 * Process-wide handler for uncaught exceptions. init must be called once with a Context; it keeps
 * the previous default handler and installs the singleton in its place. On a crash, the stack
 * trace, app version and time are appended to the "error" log file. If that file exists, a
 * ReportSender thread starts and the process is killed after three seconds; otherwise the previous
 * handler takes over.
 */
package com.ixrorix.drivingassistant.data;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**捕捉程序崩溃异常并生成日志文件**/
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private File logFile;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		context = ctx;
		//获取系统默认的UncaughtException处理器
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		//设置为当前实例的对象
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// With no previous handler, the process is killed even when nothing was logged.
		if (handleException(ex) || defaultHandler == null) {
			try {
				// An interruption is only logged; the process is still killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			//退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		} else {
			//日志没能写下时交给系统默认的处理器
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private boolean handleException(Throwable ex) {
		String report = buildReport(ex);
		writeLog(report);
		// Only the file's existence is checked, so a file left by an earlier crash also counts.
		if (logFile != null && logFile.exists()) {
			new ReportSender(this).start();
			return true;
		}
		return false;
	}

	public void sendReports() {
		(new Thread(new EmptyTask(this))).start();
	}

	private void writeLog(String report) {
		logFile = FileUtils.getLogFile(context, "error");
		try {
			// Opened in append mode, so reports from successive crashes accumulate in one file.
			FileWriter fw = new FileWriter(logFile, true);
			try {
				fw.write(report);
				fw.flush();
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String buildReport(Throwable ex) {
		StringWriter info = new StringWriter();
		PrintWriter printer = new PrintWriter(info);
		ex.printStackTrace(printer);
		printer.close();
		String stacktrace = info.toString();
		StringBuffer sb = new StringBuffer();
		sb.append("*******************************").append("\n");
		sb.append("---------------------------")
			.append(DeviceInfo.getAppVersionName(context))
			.append("\n");
		sb.append("---------------------------")
			.append(DeviceInfo.getCurrentTime())
			.append("\n");
		sb.append("---------------------------").append("\n");
		sb.append(stacktrace).append("\n").append("\n");
		return sb.toString();
	}
}
