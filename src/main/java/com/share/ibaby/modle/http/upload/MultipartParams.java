/*
 * Collects named text fields and file streams and turns them into an Apache HttpEntity for a POST
 * body. buildEntity picks the format: if any file was added, it builds a multipart/form-data body
 * in memory with the inner MultipartEntity; otherwise it builds a URL-encoded form of the text
 * fields in UTF-8. Both maps are concurrent, and adding the same key again replaces the earlier
 * value. Building the multipart body reads each file stream to its end and closes it, so the
 * streams are used up inside buildEntity.
 */
package com.share.ibaby.modle.http.upload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: http参数，用于处理http的post/get提交！
 */
public class MultipartParams
{

	/**
	 * Alphabet for the random boundary: 2 symbols, 10 digits and 52 letters, 64 characters in all,
	 * each picked by a random index.
	 */
	private static final char[] boundaryChars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();
	/**
	 * Only the URL-encoded path uses this encoding; multipart parts are written with
	 * String.getBytes().
	 */
	private static String charset = "UTF-8";

	/**
	 * Text fields; addText drops null keys or values, because ConcurrentHashMap rejects nulls.
	 */
	protected ConcurrentHashMap<String, String> textParams;
	/**
	 * File parts keyed by field name, so each name holds one file and the last one added wins.
	 */
	protected ConcurrentHashMap<String, FilePart> fileParams;

	public MultipartParams()
	{
		init();
	}

	private void init()
	{
		textParams = new ConcurrentHashMap<String, String>();
		fileParams = new ConcurrentHashMap<String, FilePart>();
	}

	/**
	 * 添加文本参数
	 * @param key
	 * @param value
	 */
	public void addText(String key, String value)
	{
		if ((key != null) && (value != null))
			textParams.put(key, value);
	}

	/**
	 * 添加图片文件
	 * @param key
	 * @param file
	 */
	public void addFile(String key, File file)
	{
		// MultipartEntity.addFilePart closes the stream opened here after copying it; if the file
		// is missing, the error is only printed and no part is added.
		try
		{
			addStream(key, new FileInputStream(file), file.getName());
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加文件流
	 * @param key
	 * @param stream
	 * @param fileName
	 */
	public void addStream(String key, InputStream stream, String fileName)
	{
		addStream(key, stream, fileName, null);
	}

	/**
	 * 添加文件流
	 * @param key
	 * @param stream
	 * @param fileName
	 * @param contentType
	 */
	public void addStream(String key, InputStream stream, String fileName, String contentType)
	{
		// A null fileName is kept and later sent as "nofilename"; a null contentType later becomes
		// application/octet-stream.
		if ((key != null) && (stream != null))
			fileParams.put(key, new FilePart(stream, fileName, contentType));
	}

	public HttpEntity buildEntity()
	{
		HttpEntity entity;
		// Any file switches the whole body to multipart, and the text fields are then written
		// first as plain form-data parts.
		if (!fileParams.isEmpty())
		{
			MultipartEntity multipart = new MultipartEntity();
			entity = multipart;
			for (Map.Entry<String, String> param : textParams.entrySet())
			{
				multipart.addFormField(param.getKey(), param.getValue());
			}

			int currentIndex = 0;
			// isLast marks the final entry so that its part writes the closing delimiter instead
			// of a separator; for example, three files get indices 0, 1 and 2, and only index 2 is
			// last.
			int lastIndex = fileParams.entrySet().size() - 1;
			for (Map.Entry<String, FilePart> entry : fileParams.entrySet())
			{
				FilePart file = entry.getValue();

				if (file.stream != null)
				{
					
					boolean isLast = currentIndex == lastIndex;

					if (file.contentType != null)
					{
						multipart.addFilePart(entry.getKey(), file.getFileName(), file.stream, file.contentType, isLast);
					} else
					{
						multipart.addFilePart(entry.getKey(), file.getFileName(), file.stream, isLast);
					}
				}
				currentIndex++;
			}
		} else
		{
			// If the encoding is rejected, the error is printed and null is returned.
			entity = null;
			try
			{
				entity=new UrlEncodedFormEntity(toNameValuePairs(), charset);
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		return entity;
	}

	protected List<BasicNameValuePair> toNameValuePairs()
	{
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> entry : this.textParams.entrySet())
		{
			list.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
		}
		return list;
	}

	private static class FilePart
	{
		public InputStream stream;
		public String fileName;
		public String contentType;

		public FilePart(InputStream stream, String fileName, String contentType)
		{
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}

		public String getFileName()
		{
			if (fileName != null)
			{
				return fileName;
			} 
			return "nofilename";
		}
	}

	/**
	 * Holds the whole encoded body in buffer, so getContentLength, writeTo and getContent all
	 * report the same bytes.
	 */
	class MultipartEntity implements HttpEntity
	{

		private String boundary = null;

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		boolean endWritten = false;
		boolean startWritten = false;

		public MultipartEntity()
		{
			final StringBuffer buf = new StringBuffer();
			final Random rand = new Random();
			// The boundary is 30 random characters drawn from boundaryChars.
			for (int i = 0; i < 30; i++)
			{
				buf.append(MultipartParams.boundaryChars[rand.nextInt(MultipartParams.boundaryChars.length)]);
			}
			this.boundary = buf.toString();
		}

		public void writeStartBoundary()
		{
			// Only the first part writes the opening delimiter; each later part starts right after
			// the separator that the previous part wrote at its end.
			if (!startWritten)
			{
				try
				{
					buffer.write(("--" + boundary + "\r\n").getBytes());
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			startWritten = true;
		}

		public void writeEndBoundary()
		{
			// The closing delimiter is written at most once, whether the last file part or
			// getContentLength asks for it first.
			if (!endWritten)
			{
				try
				{
					buffer.write(("\r\n--" + boundary + "--\r\n").getBytes());
				} catch (IOException e)
				{
					e.printStackTrace();
				}
				endWritten = true;
			}
		}

		public void addFormField(String key, String value)
		{
			writeStartBoundary();
			try
			{
				buffer.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n").getBytes());
				buffer.write(value.getBytes());
				// The trailing separator also serves as the opening line of the next part.
				buffer.write(("\r\n--" + boundary + "\r\n").getBytes());
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		public void addFilePart(String fieldName, String fileName, InputStream stream, boolean isLast)
		{
			addFilePart(fieldName, fileName, stream, "application/octet-stream", isLast);
		}

		public void addFilePart(String key, String fileName, InputStream stream, String contentType,
				boolean isLastEntity)
		{
			writeStartBoundary();
			String type = "Content-Type: " + contentType + "\r\n";
			try
			{
				String filePost = "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName
						+ "\"\r\n";
				buffer.write(filePost.getBytes());
				buffer.write(type.getBytes());
				buffer.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes());

				// The file is copied in 4096-byte chunks, so its whole content ends up in memory.
				final byte[] buff = new byte[4096];
				int len = -1;
				
				try
				{
					while ((len = stream.read(buff)) != -1)
					{
						buffer.write(buff, 0, len);
					}
					if (!isLastEntity)
					{
						buffer.write(("\r\n--" + boundary + "\r\n").getBytes());
						
					} else
					{
						writeEndBoundary();
						
					}
					buffer.flush();
				} finally
				{
					// The stream is closed even when reading it fails.
					try
					{
						stream.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public long getContentLength()
		{
			// Adds the closing delimiter before measuring, so the length includes it; nothing is
			// added if the last file part already wrote it.
			writeEndBoundary();
			return buffer.toByteArray().length;
		}

		@Override
		public Header getContentType()
		{
			return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + this.boundary);
		}

		@Override
		public boolean isChunked()
		{
			return false;
		}

		@Override
		public boolean isRepeatable()
		{
			return false;
		}

		@Override
		public boolean isStreaming()
		{
			return false;
		}

		@Override
		public void writeTo(OutputStream outputStream) throws IOException
		{
			// Writes the buffered bytes unchanged; they contain the closing delimiter only if the
			// last file part or getContentLength has written it.
			outputStream.write(buffer.toByteArray());
		}

		@Override
		public void consumeContent() throws IOException, UnsupportedOperationException
		{
			// isStreaming returns false, so this never throws and has nothing to release.
			if (isStreaming())
			{
				throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
			}
		}

		@Override
		public Header getContentEncoding()
		{
			return null;
		}

		@Override
		public InputStream getContent() throws IOException, UnsupportedOperationException
		{
			return new ByteArrayInputStream(buffer.toByteArray());
		}
	}
}
