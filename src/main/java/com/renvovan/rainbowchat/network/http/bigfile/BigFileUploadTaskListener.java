package com.renvovan.rainbowchat.network.http.bigfile;

/**
 * Events of a big-file upload, called on the main thread. chunck is the 1-based number of the next chunk to
 * send (chunck-1 chunks are done), chuncks the number of chunks of the file.
 */
public interface BigFileUploadTaskListener
{
	void onUploading(String fileName, String fileMd5, String fileFullPath, int percent, int chunck, int chuncks);

	void onUploadSuccess(String fileName, String fileMd5, String fileFullPath, int chunck, int chuncks);

	void onPause(String fileName, String fileMd5, String fileFullPath, int chunck, int chuncks);

	void onError(String fileName, String fileMd5, String fileFullPath, int errorCode, int chunck, int chuncks);
}
