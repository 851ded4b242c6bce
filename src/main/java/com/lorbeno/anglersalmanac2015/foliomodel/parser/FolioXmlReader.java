/*
 * Turns folio manifest XML into model objects. The top-level manifest is read against a fixed
 * schema through an attribute map: take and required remove each attribute they read, so noneLeft
 * rejects any attribute left over. Article manifests are read by reflection: readObject sets
 * public fields from attributes through convert, and readElement builds the object of each child
 * element, picking the foliomodel class from the element name. XML, I/O and
 * IllegalArgumentException failures are rethrown as FolioReaderException, and the stream is closed
 * whatever the outcome.
 */
package com.lorbeno.anglersalmanac2015.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;

import com.lorbeno.anglersalmanac2015.foliomodel.Dimension;
import com.lorbeno.anglersalmanac2015.foliomodel.Overlay;
import com.lorbeno.anglersalmanac2015.foliomodel.SupportedOrientations;
import com.lorbeno.anglersalmanac2015.foliomodel.Tile;
import com.lorbeno.anglersalmanac2015.model.Article;
import com.lorbeno.anglersalmanac2015.model.Folio;
import com.lorbeno.anglersalmanac2015.model.vo.ArticleDescriptor;
import com.lorbeno.anglersalmanac2015.utils.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the folio manifests (README.md, "Folio format"). The top-level Folio.xml gives the folio
 * and its articles; each article's Folio.xml is read into an ArticleDescriptor, one element per
 * foliomodel class, attributes named like its public fields and child elements named like its
 * object or list fields, which hold the value's element(s).
 */
@Singleton
public class FolioXmlReader extends BaseXmlParser {

	/**
	 * Prefix for Class.forName, so an element named buttonOverlay resolves to the ButtonOverlay
	 * class of this package.
	 */
	private static final String MODEL_PACKAGE = Tile.class.getPackage().getName() + ".";

	@Inject
	public FolioXmlReader() {}

	/**
	 * Reads &lt;folio id title rightBinding productId free&gt; with its &lt;articles&gt; (&lt;article id
	 * title folder supportedOrientations/&gt;). root is the Uri of the folio's folder.
	 */
	public Folio readTopLevelFolioXml(InputStream stream, Uri root) throws FolioReaderException {
		try {
			XmlPullParser parser = start(stream, "folio");
			// A mutable copy, so that the helpers can remove attributes as they are read; a
			// misspelled attribute such as "rightbinding" is left over and rejected at noneLeft.
			Map<String, String> attributes = attributes(parser);
			String id = required(attributes, "id", "folio");
			String title = take(attributes, "title", id);
			// toBoolean accepts only the exact strings "true" and "false"; a missing rightBinding
			// means false, while a missing free means true.
			boolean rightBinding = toBoolean(take(attributes, "rightBinding", "false"));
			String productId = take(attributes, "productId", null);
			boolean free = toBoolean(take(attributes, "free", "true"));
			noneLeft(attributes, "folio");
			List<Article> articles = new ArrayList<Article>();
			// nextTag gives START_TAG for each child of folio and END_TAG at its end; several
			// articles blocks are accepted and fill the same list.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				expect(parser, "articles");
				while (parser.nextTag() == XmlPullParser.START_TAG) {
					expect(parser, "article");
					Map<String, String> a = attributes(parser);
					String articleId = required(a, "id", "article");
					// folder defaults to the article id; valueOf throws IllegalArgumentException
					// on an unknown orientation name, which is reported below.
					articles.add(new Article(articleId, take(a, "title", articleId), take(a, "folder", articleId),
							SupportedOrientations.valueOf(take(a, "supportedOrientations", "BOTH"))));
					noneLeft(a, "article " + articleId);
					// An article must be an empty element, so the next tag has to be its own end
					// tag.
					if (parser.nextTag() != XmlPullParser.END_TAG) {
						throw new IllegalArgumentException("<article " + articleId + "> holds no elements");
					}
				}
			}
			return new Folio(id, title, root, rightBinding, productId, free, articles);
		}
		catch (XmlPullParserException e) {
			throw new FolioReaderException("Malformed folio manifest", e);
		}
		catch (IOException e) {
			throw new FolioReaderException("Could not read the folio manifest", e);
		}
		catch (IllegalArgumentException e) {
			// Bad numbers also land here, because NumberFormatException is an
			// IllegalArgumentException.
			throw new FolioReaderException("Bad value in the folio manifest: " + e.getMessage(), e);
		}
		finally {
			close(stream);
		}
	}

	/**
	 * Reads an article's &lt;articleDescriptor&gt;. Relative Uris are resolved against folder. The
	 * tiles of each orientation come back in reading order: by rows from the top, within a row
	 * from the left, or from the right when the folio is right-bound.
	 */
	public ArticleDescriptor readArticleFolioXml(InputStream stream, File folder, final boolean rightBinding) throws FolioReaderException {
		try {
			XmlPullParser parser = start(stream, "articleDescriptor");
			ArticleDescriptor descriptor = new ArticleDescriptor();
			// Fills the descriptor from the root element; the tile and overlay lists read below
			// are filled by this call.
			readObject(parser, descriptor, folder);
			// Sorts by top ascending. On equal tops it sorts by left, ascending for left binding
			// and descending for right binding. Tiles A(top 0, left 0), B(0, 500) and C(800, 0)
			// sort as A, B, C, or as B, A, C when the folio is right-bound.
			Comparator<Tile> readingOrder = new Comparator<Tile>() {
				@Override
				public int compare(Tile a, Tile b) {
					if (a.bounds.top != b.bounds.top) {
						return a.bounds.top < b.bounds.top ? -1 : 1;
					}
					return rightBinding ? Integer.compare(b.bounds.left, a.bounds.left) : Integer.compare(a.bounds.left, b.bounds.left);
				}
			};
			for (List<Tile> tiles : new List[] { descriptor.portraitTiles, descriptor.landscapeTiles }) {
				for (Tile tile : tiles) {
					// Checked before sorting because the comparator reads bounds and would fail on
					// a null.
					if (tile.bounds == null || tile.content == null) {
						throw new FolioReaderException("A tile needs bounds and content");
					}
				}
				Collections.sort(tiles, readingOrder);
			}
			// Only the descriptor's own overlays list is visited; overlays inside the states of a
			// multi-state overlay are not checked by this loop.
			for (Overlay overlay : descriptor.overlays) {
				if (overlay.id == null) {
					throw new FolioReaderException("An overlay needs an id");
				}
			}
			return descriptor;
		}
		catch (XmlPullParserException e) {
			throw new FolioReaderException("Malformed article manifest in " + folder, e);
		}
		catch (IOException e) {
			throw new FolioReaderException("Could not read the article manifest in " + folder, e);
		}
		catch (IllegalArgumentException e) {
			throw new FolioReaderException("Bad value in the article manifest in " + folder + ": " + e.getMessage(), e);
		}
		finally {
			close(stream);
		}
	}

	private XmlPullParser start(InputStream stream, String root) throws XmlPullParserException, IOException {
		XmlPullParser parser = createParser(stream);
		// Skips the document start and any whitespace to land on the root start tag, where its
		// attributes can be read.
		parser.nextTag();
		expect(parser, root);
		return parser;
	}

	/**
	 * Builds the object of the element the parser is on (its class named by the element, and
	 * assignable to expected), leaving the parser on its end tag.
	 */
	private Object readElement(XmlPullParser parser, Class<?> expected, File folder) throws XmlPullParserException, IOException {
		String name = parser.getName();
		// Capitalises only the first letter, so rasterAsset becomes RasterAsset.
		String className = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		Class<?> type = expected;
		// When the element name matches the declared type, no lookup is done. This is how a nested
		// class such as MultiStateOverlay.State, whose simple name is State, can be read.
		// Otherwise a subclass is looked up, e.g. a rasterAsset element in a field typed Asset.
		if (!expected.getSimpleName().equals(className)) {
			try {
				type = Class.forName(MODEL_PACKAGE + className);
			}
			catch (ClassNotFoundException e) {
				throw new IllegalArgumentException("unknown element <" + name + ">");
			}
		}
		// Rejects a known class in the wrong place, such as a tile where an Overlay is expected.
		if (!expected.isAssignableFrom(type)) {
			throw new IllegalArgumentException("<" + name + "> is not a " + expected.getSimpleName());
		}
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			// Lets the package-private or protected no-argument constructors of the model classes
			// be called. An abstract class such as Asset fails in newInstance and is reported as
			// "cannot build".
			constructor.setAccessible(true);
			Object object = constructor.newInstance();
			readObject(parser, object, folder);
			return object;
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("cannot build <" + name + ">", e);
		}
	}

	/**
	 * Sets the fields of object from the attributes and field elements of the current element.
	 */
	@SuppressWarnings("unchecked")
	private void readObject(XmlPullParser parser, Object object, File folder) throws XmlPullParserException, IOException {
		String element = parser.getName();
		try {
			// Each attribute must name a public field; its text is converted to that field's type.
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				Field field = field(object, parser.getAttributeName(i), element);
				field.set(object, convert(field.getType(), parser.getAttributeValue(i), folder));
			}
			// Each child element names a field. The loop stops at this element's end tag, which
			// leaves the parser where readElement promises.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				Field field = field(object, parser.getName(), element);
				if (List.class.isAssignableFrom(field.getType())) {
					// The item class comes from the field's generic type, e.g. OverlayBinding for
					// ButtonOverlay.bindings. Items are appended to the list already in the field,
					// so a repeated list element adds more items.
					Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					List<Object> list = (List<Object>) field.get(object);
					while (parser.nextTag() == XmlPullParser.START_TAG) {
						list.add(readElement(parser, itemType, folder));
					}
				}
				else {
					// A single-valued field element must wrap exactly one child, e.g. a content
					// element holding one rasterAsset.
					if (parser.nextTag() != XmlPullParser.START_TAG) {
						throw new IllegalArgumentException("<" + field.getName() + "> holds no element");
					}
					field.set(object, readElement(parser, field.getType(), folder));
					// readElement leaves the parser on the child's end tag, so the next tag must
					// be the field element's end.
					if (parser.nextTag() != XmlPullParser.END_TAG) {
						throw new IllegalArgumentException("<" + field.getName() + "> holds more than one element");
					}
				}
			}
		}
		catch (IllegalAccessException e) {
			throw new IllegalArgumentException("cannot set a field of <" + element + ">", e);
		}
	}

	private static Field field(Object object, String name, String element) {
		try {
			// getField sees only public fields, inherited ones such as Overlay.id included.
			return object.getClass().getField(name);
		}
		catch (NoSuchFieldException e) {
			throw new IllegalArgumentException("<" + element + "> has no " + name);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Class<?> type, String value, File folder) {
		if (type == String.class) {
			return value;
		}
		if (type == int.class) {
			// Surrounding spaces are allowed; other text throws NumberFormatException.
			return Integer.parseInt(value.trim());
		}
		if (type == boolean.class) {
			return toBoolean(value);
		}
		if (type == Uri.class) {
			return resolve(value, folder);
		}
		if (type == Rect.class) {
			int[] v = numbers(value, 4);
			// Attribute form is left,top,width,height: "10,20,300,40" gives Rect(10, 20, 310, 60).
			return new Rect(v[0], v[1], v[0] + v[2], v[1] + v[3]);
		}
		if (type == Dimension.class) {
			int[] v = numbers(value, 2);
			return new Dimension(v[0], v[1]);
		}
		if (type.isEnum()) {
			// Needs the exact constant name, e.g. CLICK.
			return Enum.valueOf((Class<Enum>) type, value);
		}
		// Types such as List or Asset can only be given as child elements.
		throw new IllegalArgumentException("no attribute form for " + type.getSimpleName());
	}

	/**
	 * A Uri with a scheme is kept; a relative one names a file of the article folder.
	 */
	private static Uri resolve(String value, File folder) {
		Uri uri = Uri.parse(value);
		// Any Uri with a scheme, such as an http link, is returned unchanged.
		if (uri.getScheme() != null) {
			return uri;
		}
		int hash = value.indexOf('#');
		// The part after '#' becomes the Uri fragment instead of part of the file name:
		// "pages/a.html#top" becomes the file Uri of pages/a.html inside folder, with fragment
		// "top".
		Uri file = Uri.fromFile(new File(folder, hash < 0 ? value : value.substring(0, hash)));
		return (hash < 0) ? file : file.buildUpon().fragment(value.substring(hash + 1)).build();
	}

	private static int[] numbers(String value, int count) {
		// String.split drops trailing empty parts, so "1,2,3,4," still counts as four numbers,
		// while "1,2,3" fails for a Rect.
		String[] parts = value.split(",");
		if (parts.length != count) {
			throw new IllegalArgumentException("\"" + value + "\" needs " + count + " numbers");
		}
		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}

	private static boolean toBoolean(String value) {
		// Case-sensitive: "True" or "1" are rejected.
		if (!"true".equals(value) && !"false".equals(value)) {
			throw new IllegalArgumentException("\"" + value + "\" is not true or false");
		}
		return "true".equals(value);
	}

	private static void expect(XmlPullParser parser, String name) {
		if (!name.equals(parser.getName())) {
			throw new IllegalArgumentException("<" + name + "> expected, found <" + parser.getName() + ">");
		}
	}

	private static Map<String, String> attributes(XmlPullParser parser) {
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			result.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		return result;
	}

	private static String take(Map<String, String> attributes, String name, String defaultValue) {
		// Removing the attribute is what lets noneLeft find the unread ones.
		String value = attributes.remove(name);
		return (value == null) ? defaultValue : value;
	}

	private static String required(Map<String, String> attributes, String name, String element) {
		String value = attributes.remove(name);
		// An empty value counts as missing.
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException("<" + element + "> needs " + name);
		}
		return value;
	}

	private static void noneLeft(Map<String, String> attributes, String element) {
		if (!attributes.isEmpty()) {
			// Lists the unread names, e.g. "<folio> has no [colour]".
			throw new IllegalArgumentException("<" + element + "> has no " + attributes.keySet());
		}
	}

	private static void close(InputStream stream) {
		try {
			// Close errors are ignored, since the result or exception has already been decided.
			if (stream != null) {
				stream.close();
			}
		}
		catch (IOException e) {
		}
	}
}
