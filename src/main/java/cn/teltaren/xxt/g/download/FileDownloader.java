/*
 * Downloads a URL to a local path, either asynchronously through DownloadThread and
 * DownloadHandler with the result reported to a DownloadCallback, or synchronously. download makes
 * one attempt, while downloadWithRetry reconnects while the server answers 404 or gives no content
 * length. Both synchronous methods create missing parent directories, open the output file before
 * connecting, copy the body in 5 KB chunks, and close the connection and streams in finally.
 */
package cn.teltaren.xxt.g.download;

import cn.teltaren.ssp.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class FileDownloader{
	
	public static void downloadAsync(final String url,final String filePath,final DownloadCallback callback) {
		// The handler is built on the calling thread, so that thread must have a Looper, and the
		// callback later runs there.
		final DownloadHandler handler=new DownloadHandler(callback);
		final DownloadThread thread=new DownloadThread(url,filePath,handler);
		thread.start();
	}
	
	/**
	 * Returns 1 on success; every failure surfaces as an exception, and a 404 surfaces as an
	 * Exception with the message "404".
	 */
	public static int download(final String url,final String filePath) throws Exception {
		InputStream is=null;
		int nRead;
		File file=new File(filePath);
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		// The output file is created or truncated before the request, so a failed download leaves
		// an empty or partial file at filePath.
		FileOutputStream fos=new FileOutputStream(file);
		HttpURLConnection conn=null;
		try{
			conn=HttpUtil.getConnectionFromURl(url,false);
			if(conn.getResponseCode()==HttpURLConnection.HTTP_NOT_FOUND){
				throw new Exception("404");
			}
			is=conn.getInputStream();
			byte[] buffer=new byte[5*1024];
			// Copies until read returns -1 at the end of the stream.
			while((nRead=is.read(buffer))>0){
				fos.write(buffer,0,nRead);
			}
			return 1;
		}finally{
			if(conn!=null){
				conn.disconnect();
			}
			if(is!=null){
				try{
					is.close();
				}catch(IOException e){e.printStackTrace();
				}
			}
			if(fos!=null){
				try{
					fos.flush();
					fos.close();
				}catch(IOException e){e.printStackTrace();
				}
			}
		}
	}
	
	public static void downloadWithRetry(final String url,final String filePath) throws Exception{
		InputStream is=null;
		File file=new File(filePath);
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos=new FileOutputStream(file);
		HttpURLConnection conn=null;
		int nRead,nRetry=0;
		try{
			// up to 5 attempts, 5 seconds apart, while the server answers 404 or sends no content length
			do{
				// Closes the previous attempt's connection before opening a new one.
				if(conn!=null){
					conn.disconnect();
				}
				conn=HttpUtil.getConnectionFromURl(url,false);
				if(conn.getResponseCode()==HttpURLConnection.HTTP_NOT_FOUND){
					nRetry++;
					// Trace: a 404 on attempts 1 to 4 sleeps 5 s before retrying; the fifth 404
					// throws.
					if(nRetry<5){
						Thread.sleep(5000);
					}else{
						throw new Exception("404");
					}
				}else if(conn.getContentLength()!=-1){
					break;
				}else{
					// A reply without a content length also counts as an attempt; after five such
					// replies (about 25 s of sleeping) the loop ends and the last connection's
					// body is streamed with no error.
					nRetry++;
					Thread.sleep(5000);
				}
			}while(nRetry<5);
			is=conn.getInputStream();
			byte[] buffer=new byte[5*1024];
			while((nRead=is.read(buffer))>0){
				fos.write(buffer,0,nRead);
			}
		}finally{
			if(conn!=null){
				conn.disconnect();
			}
			if(is!=null){
				try{
					is.close();
				}catch(IOException e){e.printStackTrace();
				}
			}
			if(fos!=null){
				try{
					fos.flush();
					fos.close();
				}catch(IOException e){e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Both methods run on the thread of the DownloadHandler that wraps this callback.
	 */
	public interface DownloadCallback{
		void onSuccess(final File file);
		void onError(final Throwable error);
	}

}
