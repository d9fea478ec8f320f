package blue.cat.pixel.weatherwidget;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Our HTTP connection
 *
 */
public class BlueCatPixelHttpConnection {

	private Uri mUri;
	private DefaultHandler mDefaultHandler;
	
	/**
	 * Only the URI is stored; the handler stays unset.
	 */
	public BlueCatPixelHttpConnection(Uri uri) {
		this.mUri = uri;
	}

	public BlueCatPixelHttpConnection(Uri uri, int connectionTimeout,
			int socketTimeout) {

		this.mUri = uri;
	}

	public BlueCatPixelHttpConnection(Uri uri, DefaultHandler defaultHandler) {
		this.mUri = uri;
		this.mDefaultHandler = defaultHandler;
	}

	/**
	 * Fetches the URI and streams the response into the handler. Returns true only when the whole
	 * document parsed without an exception. Every Exception is caught here and turns into false,
	 * so callers should read the handler's data only after a true result.
	 */
	public boolean parseDataFromUri() {
		boolean isConnected = false;
		InputStream iS = null;
		try {
			// A null URI throws here, lands in the final catch and gives false.
			URL url = new URL(this.mUri.toString());
			// create a SAX parser
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// The handlers match some elements by local name and others by qualified name, so the
			// parser supplies both.
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
			SAXParser sp;
			sp = spf.newSAXParser();
			// get the XMLReader of the SAXParser we created
			XMLReader xr = sp.getXMLReader();
			// don't resolve external entities from the downloaded data
			try {
				// If this call throws, the next setFeature is skipped as well.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException fe) {
				// the parser doesn't support changing these features
			}
			// assign our handler
			xr.setContentHandler(this.mDefaultHandler);
			// The stream opens only after the parser is fully set up, so a parser configuration
			// failure makes no request. The parser gets characters already decoded as UTF-8, so
			// the encoding named in the XML declaration is not used.
			iS = url.openStream();
			// parse the data
			xr.parse(new InputSource(new InputStreamReader(iS, Charset
					.forName("utf-8"))));

			isConnected = true;
		} catch (MalformedURLException mue) {
			// Subclasses are caught before their parents: MalformedURLException and
			// ClientProtocolException before IOException, SAXParseException before SAXException.
			// Java rejects the reverse order as unreachable.
			Log.e(Constants.APP_LOG,
					"BlueCatPixHttpConnection, MalformedURLException: ", mue);
			mue.printStackTrace();
		} catch (SAXParseException spe) {
			Log.e(Constants.APP_LOG,
					"BlueCatPixHttpConnection, SAX SAXParseException: ", spe);
			spe.printStackTrace();
		} catch (ParserConfigurationException pce) {
			Log.e(Constants.APP_LOG,
					"BlueCatPixHttpConnection, SAX ParserConfigurationException: ", pce);
			pce.printStackTrace();
		} catch (SAXException se) {
			Log.e(Constants.APP_LOG,
					"BlueCatPixHttpConnection, SAX SAXException: ", se);
			se.printStackTrace();
		} catch (NumberFormatException nfe) {
			// Runtime exceptions thrown inside the handler's callbacks propagate out of parse and
			// end up in these catches.
			Log.e(Constants.APP_LOG,
					"BlueCatPixHttpConnection, SAX NumberFormatException: ", nfe);
			nfe.printStackTrace();
		} catch (IllegalStateException ise) {
			Log.e(Constants.APP_LOG,
					"BlueCatPixHttpConnection, IllegalStateException: ", ise);
			ise.printStackTrace();
		} catch (ClientProtocolException cpe) {
			Log.e(Constants.APP_LOG,
					"BlueCatPixHttpConnection, ClientProtocolException: ", cpe);
			cpe.printStackTrace();
		} catch (IOException ioe) {
			Log.e(Constants.APP_LOG,
					"BlueCatPixHttpConnection, IOException: ", ioe);
			ioe.printStackTrace();
		} catch (Exception e) {
			Log.e(Constants.APP_LOG,
					"BlueCatPixHttpConnection, Exception: ", e);
			e.printStackTrace();
		} finally {
			// The response stream is closed whether the parse succeeded or threw.
			if (iS != null) {
				try {
					iS.close();
				} catch (IOException ioe) {
					// the result is already decided; a failed close changes nothing
				}
			}
		}
		return isConnected;
	}
}
