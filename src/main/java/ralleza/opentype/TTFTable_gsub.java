/*
 * Parses the GSUB table into three linked lists, then writes it back out from them. Lookups are
 * read first, keeping one subtable per lookup. Features then resolve lookup indices into those
 * subtable objects, and scripts resolve feature indices into the feature objects, so the links are
 * object references rather than numbers. prune and clearExcept shrink the lookup list, and
 * pruneFeatures carries that loss up to features, language systems and scripts. writeData emits
 * header, script list, feature list and lookup list in that order, writing placeholder offsets and
 * seeking back to patch each one once the real position is known.
 */
package ralleza.opentype;

import ralleza.opentype.io.FontDataReader;
import ralleza.opentype.layout.ArraySubtable;
import ralleza.opentype.layout.ContextualSubtable;
import ralleza.opentype.layout.Feature;
import ralleza.opentype.layout.Lookup;
import ralleza.opentype.layout.NullSubtable;
import ralleza.opentype.layout.Script;
import ralleza.opentype.layout.SequenceSubtable;
import ralleza.opentype.layout.SingleSubstSubtable;
import ralleza.opentype.layout.Subtable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gsub表
 */
public class TTFTable_gsub extends TTFTable {
	public static final	String	TAG	= "GSUB";

	private float	version;

	/**
	 * These three offsets are relative to the table start; writeData recomputes all of them for
	 * the layout it produces.
	 */
	private int	scriptListOffset;

	private int	featureListOffset;
	private int	lookupListOffset;

	/**
	 * Each script holds its default language system's features (via setLookups) and an array of
	 * language systems whose lookups are entries of the features list.
	 */
	private List<Script>	scripts;

	// Lookup.getType() 是特征表相对于featureList的偏移
	private List<Lookup>	features;

	/**
	 * One subtable per lookup, the first subtable only; its size field holds the lookup's offset
	 * from the lookup list start.
	 */
	private List<Subtable>	lookups;

	@Override
	public void initData(FontDataReader in) throws IOException {
		// The lookup list is read before the feature list, and the feature list before the script
		// list, because each later list resolves indices into the one before it.
		version = in.readFixed();
		scriptListOffset = in.readUnsignedShort();
		featureListOffset = in.readUnsignedShort();
		lookupListOffset = in.readUnsignedShort();
		// loockup
		in.seek(getOffset() + lookupListOffset);
		int lookupCount = in.readUnsignedShort();
		int[] lookupOffsets = in.readUnsignedShorts(lookupCount);
		lookups = new ArrayList<>(lookupCount);
		for (int i = 0; i < lookupCount; i++) {
			in.seek(getOffset() + lookupListOffset + lookupOffsets[i]);
			Subtable lookup = readLookup(in);
			// Records the lookup table's offset within the lookup list, as read from the font.
			lookup.setSize(lookupOffsets[i]);
			lookups.add(lookup);
		}
		// feature
		in.seek(getOffset() + featureListOffset);
		int featureCount = in.readUnsignedShort();
		features = new ArrayList<>(featureCount);
		// All feature records are read in one pass before any feature table is visited, because
		// seeking to a table would lose the place in the record array.
		for (int i = 0; i < featureCount; i++) {
			Lookup feature = new Lookup();
			feature.setName(in.readString(4));
			feature.setType(in.readUnsignedShort());
			features.add(feature);
		}
		for (int i = 0; i < featureCount; i++) {
			in.seek(getOffset() + featureListOffset + features.get(i).getType());
			// Skips the feature params offset.
			in.readUnsignedShort();// Feature Table
			int lookupIndexCount = in.readUnsignedShort();
			Subtable[] subtables = new Subtable[lookupIndexCount];
			StringBuffer sb = new StringBuffer();
			for (int j = 0; j < lookupIndexCount; j++) {
				int lookupIndex = in.readUnsignedShort();
				// elementAt turns a bad index from the font into an IOException.
				subtables[j] = elementAt(lookups, lookupIndex);
				sb.append(lookupIndex + " ");
			}
			features.get(i).setSubtables(subtables);
		}
		// script List
		in.seek(getOffset() + scriptListOffset);
		int scriptCount = in.readUnsignedShort();
		scripts = new ArrayList<>(scriptCount);
		for (int i = 0; i < scriptCount; i++) {
			Script script = new Script();
			script.setTag(in.readString(4));
			script.setIndex(in.readUnsignedShort());
			scripts.add(script);
		}
		for (int i = 0; i < scriptCount; i++) {
			// Script table offsets count from the script list start.
			long scriptTableOffset = getOffset() + scriptListOffset + scripts.get(i).getIndex();
			// Script Table
			in.seek(scriptTableOffset);
			// The default LangSys offset counts from the script table; zero means the script has
			// none, and the check below relies on that.
			int defaultLangSysOffset = in.readUnsignedShort();
			int langSysCount = in.readUnsignedShort();
			Feature[] langs = new Feature[langSysCount];
			for (int j = 0; j < langSysCount; j++) {
				langs[j] = new Feature();
				langs[j].setTag(in.readString(4));
				// The index holds the LangSys table offset relative to the script table, used for
				// the seek further down.
				langs[j].setIndex(in.readUnsignedShort());
			}
			scripts.get(i).setFeatures(langs);
			if (defaultLangSysOffset != 0) {
				in.seek(defaultLangSysOffset + scriptTableOffset);
				// lookupOrder and the required feature index are read only to advance to the
				// feature index count.
				int lookupOrder = in.readUnsignedShort();
				int requiredFeatureIndex = in.readUnsignedShort();
				int featureIndexCount = in.readUnsignedShort();
				Lookup[] defaultFeatures = new Lookup[featureIndexCount];
				for (int j = 0; j < featureIndexCount; j++) {
					// Feature indices resolve to the same objects stored in features, so the
					// contains and indexOf calls in pruning and writing match them.
					defaultFeatures[j] = elementAt(features, in.readUnsignedShort());
				}
				scripts.get(i).setLookups(defaultFeatures);
			}
			for (int j = 0; j < langSysCount; j++) {
				in.seek(langs[j].getIndex() + scriptTableOffset);
				int lookupOrder = in.readUnsignedShort();
				int requiredFeatureIndex = in.readUnsignedShort();
				int featureIndexCount = in.readUnsignedShort();
				Lookup[] lookups = new Lookup[featureIndexCount];
				for (int k = 0; k < featureIndexCount; k++) {
					lookups[k] = elementAt(features, in.readUnsignedShort());
				}
				langs[j].setLookups(lookups);
			}
		}
		super.validate(in);
		inited = true;
		// Pruning runs after the whole graph is built, since it walks from lookups up to scripts.
		prune();
	}

	/**
	 * Range-checks an index read from the font data. A font naming feature 7 in a list of 5 throws
	 * "GSUB index 7 out of range [0, 5)".
	 */
	private static <T> T elementAt(List<T> list, int index) throws IOException {
		if (index < 0 || index >= list.size()) {
			throw new IOException("GSUB index " + index + " out of range [0, " + list.size() + ")");
		}
		return list.get(index);
	}

	/**
	 * Drops the NullSubtable lookups that readLookup creates for unsupported types. If none are
	 * dropped, it returns before pruneFeatures, so features and scripts stay as read.
	 */
	private void prune() {
		// 去除多余lookup
		List<Subtable> lookups_f = new ArrayList<>();
		for (int i = 0; i < lookups.size(); i++) {
			if (!(lookups.get(i) instanceof NullSubtable)) {
				lookups_f.add(lookups.get(i));
			}
		}
		if (lookups_f.size() >= lookups.size()) {
			return;
		}
		lookups.clear();
		lookups = lookups_f;
		pruneFeatures();
	}

	/**
	 * Removes the features left with no lookups, then the scripts and language systems left with
	 * no features.
	 */
	private void pruneFeatures() {
		// feature
		List<Lookup> features_f = new ArrayList<>();
		List<Object> annying = new ArrayList<>();
		for (int i = 0; i < features.size(); i++) {
			Lookup feature = features.get(i);
			annying.clear();
			// Keeps only the subtables still present in lookups; the array is replaced only when
			// some were dropped.
			for (int j = 0; j < feature.getSubtables().length; j++) {
				if (lookups.contains(feature.getSubtables()[j])) {
					annying.add(feature.getSubtables()[j]);
				}
			}
			if (annying.size() > 0) {
				features_f.add(feature);
				if (annying.size() != feature.getSubtables().length) {
					feature.setSubtables(annying.toArray(new Subtable[annying.size()]));
				}
			}
		}
		// If every feature survived, scripts are left untouched, because their references can only
		// break when a feature goes.
		if (features_f.size() >= features.size()) {
			return;
		}
		// 更新feature
		features.clear();
		features = features_f;
		// script
		List<Script> final_scripts = new ArrayList<>();
		List<Lookup> thief = new ArrayList<>();
		List<Feature> asshole = new ArrayList<>();
		for (int i = 0; i < scripts.size(); i++) {
			Script script = scripts.get(i);
			Lookup[] scriptlookup = script.getLookups();
			thief.clear();
			// Default lookups can be null when the script had no default LangSys, hence the null
			// guard.
			for (int j = 0; scriptlookup != null && j < scriptlookup.length; j++) {
				if (features.contains(scriptlookup[j])) {
					thief.add(scriptlookup[j]);
				}
			}
			if (thief.size() > 0) {
				if (thief.size() != scriptlookup.length) {
					script.setLookups(thief.toArray(new Lookup[thief.size()]));
				}
			} else {
				script.setLookups((Lookup[])null);
			}
			asshole.clear();
			for (int j = 0; j < script.getFeatures().length; j++) {
				Lookup[] feature_lookups = script.getFeatures()[j].getLookups();
				thief.clear();
				// The same filtering applied to each language system. A language left with no
				// features is left out of the kept list.
				for (int k = 0; k < feature_lookups.length; k++) {
					if (features.contains(feature_lookups[k])) {
						thief.add(feature_lookups[k]);
					}
				}
				if (thief.size() > 0) {
					asshole.add(script.getFeatures()[j]);
					if (thief.size() != feature_lookups.length) {
						Lookup[] values = new Lookup[thief.size()];
						script.getFeatures()[j].setLookups(thief.toArray(values));
					}
				}
			}
			if (asshole.size() > 0) {
				if (asshole.size() != script.getFeatures().length) {
					script.setFeatures(asshole.toArray(new Feature[asshole.size()]));
				}
			} else {
				script.setFeatures((Feature[])null);
			}
			// A script is kept if either its default features or some language survives. Its
			// language array is then set to the kept list, which is an empty array rather than
			// null when only the defaults survived.
			if (script.getLookups() != null || script.getFeatures() != null) {
				Feature[] f = new Feature[asshole.size()];
				script.setFeatures(asshole.toArray(f));
				final_scripts.add(script);
			}
		}
		// The scripts list is replaced only when at least one script was dropped.
		if (final_scripts.size() >= scripts.size()) {
			return;
		}
		scripts.clear();
		scripts = final_scripts;
	}

	/**
	 * 只要指定的字体即可
	 */
	public void clearExcept(List<Integer> unicodes) {
		List<Subtable> tmp = new ArrayList<>();
		for (int i = 0; i < lookups.size(); i++) {
			if (lookups.get(i).matches(unicodes)) {
				tmp.add(lookups.get(i));
			}
		}
		lookups = tmp;
		pruneFeatures();
	}

	/**
	 * Reads a lookup table header and builds one subtable object per subtable offset, chosen by
	 * lookup type, then returns only the first.
	 */
	private Subtable readLookup(FontDataReader in) throws IOException {
		long begain = in.getPosition();
		int lookupType = in.readUnsignedShort();
		int lookupFlags = in.readUnsignedShort();
		int subTableCount = in.readUnsignedShort();
		int[] subTableOffsets = in.readUnsignedShorts(subTableCount);
		short lookupFormat = 0;
		// Bit 0x0010 is the OpenType useMarkFilteringSet flag; when set, a mark filtering set
		// index follows the subtable offsets.
		if ((lookupFlags & 0x0010) == 0x0010) {
			lookupFormat = in.readShort();
		}
		if (subTableCount < 1) {
			return null;
		}
		Subtable[] subTables = new Subtable[subTableCount];
		for (int i = 0; i < subTableCount; i++) {
			switch (lookupType) {
			case 1:
				subTables[i] = new SingleSubstSubtable();
				break;
			case 2:
				subTables[i] = new ArraySubtable();
				break;
			case 3:
				subTables[i] = new SequenceSubtable();
				break;
			case 4:
				subTables[i] = new ContextualSubtable();
				break;
			// not interest will all that.
			default:
				// Lookup types other than 1 to 4 become NullSubtable, which prune later removes.
				subTables[i] = new NullSubtable();
				break;
			}
			// The lookup flags are kept in the subtable's offset field and the filtering set in
			// its format field; writeLookup reads them back from the same fields.
			subTables[i].setOffset(lookupFlags);
			subTables[i].setFormat(lookupFormat);
			// Subtable offsets are relative to the start of the lookup table.
			in.seek(begain + subTableOffsets[i]);
			subTables[i].read(in);

		}
		return subTables[0];// 多个子表，只保留第一个
	}

	/**
	 * Writes a lookup table header that always declares one subtable. Its type comes from the
	 * subtable's class, and any other class gets 5. The subtable offset is taken from getFlags,
	 * which writeData sets before the second call.
	 */
	private void writeLookup(Subtable lookup, FontDataReader out) throws IOException {
		int type = 5;
		if (lookup instanceof SingleSubstSubtable) {
			type = 1;
		} else if (lookup instanceof ArraySubtable) {
			type = 2;
		} else if (lookup instanceof SequenceSubtable) {
			type = 3;
		} else if (lookup instanceof ContextualSubtable) {
			type = 4;
		}
		out.writeUnsignedShort(type);
		out.writeUnsignedShort(lookup.getOffset());
		out.writeUnsignedShort(1);
		out.writeUnsignedShort(lookup.getFlags());
		if ((lookup.getOffset() & 0x0010) == 0x0010) {
			out.writeShort(lookup.getFormat());
		}
	}
	/**
	 * 布局方式
	 * version 4 byte
	 * scriptListOffset 2bute
	 * featureListOffset 2bute
	 * lookupListOffset 2bute
	 * -------------------上面10个字节----
	 * scriptList
	 * featureList
	 * lookupList
	 */
	@Override
	public void writeData(FontDataReader out) throws IOException {
		// The header is written first with zero offsets as placeholders and patched at the end.
		long start = out.getPosition();
		setOffset(start);
		out.writeFixed(version);
		out.writeUnsignedShort(0);
		out.writeUnsignedShort(0);
		out.writeUnsignedShort(0);
		// write script
		long scriptBegin = out.getPosition();
		scriptListOffset = (int)(scriptBegin - start);
		// pass 1
		out.writeUnsignedShort(scripts.size());
		for (int i = 0; i < scripts.size(); i++) {
			out.writeString(scripts.get(i).getTag());
			out.writeUnsignedShort(0);
		}
		// pass 2
		for (int i = 0; i < scripts.size(); i++) {
			Script index = scripts.get(i);
			long scriptTableBegin = out.getPosition();
			index.setIndex((int)(scriptTableBegin - scriptBegin));
			// The default LangSys offset is a placeholder, later patched with scriptTableLen,
			// because the default LangSys is written directly after the script table's records.
			out.writeUnsignedShort(0);// default langsys
			out.writeUnsignedShort(scripts.get(i).getFeatures().length);
				for (int j = 0; j < scripts.get(i).getFeatures().length; j++) {
					out.writeString(scripts.get(i).getFeatures()[j].getTag());
					out.writeUnsignedShort(0);
				}
			// langsys
			int scriptTableLen = (int)(out.getPosition() - scriptTableBegin);
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(0xffff);// no required feature
			Lookup[] defaultLookups = index.getLookups() == null ? new Lookup[0] : index.getLookups();
			out.writeUnsignedShort(defaultLookups.length);
			for (int k = 0; k < defaultLookups.length; k++) {
				Lookup lookup = defaultLookups[k];
				// A feature index is the feature's position in the features list, found by
				// indexOf.
				out.writeUnsignedShort(features.indexOf(lookup));
			}
			for (int j = 0; j < index.getFeatures().length; j++) {
				Feature lang = index.getFeatures()[j];
				// Each language's LangSys offset is relative to its script table.
				lang.setIndex((int)(out.getPosition() - scriptTableBegin));
				out.writeUnsignedShort(0);
				out.writeUnsignedShort(0xffff);// no required feature
				out.writeUnsignedShort(lang.getLookups().length);
				for (int k = 0; k < lang.getLookups().length; k++) {
					Lookup lookup = lang.getLookups()[k];
					out.writeUnsignedShort(features.indexOf(lookup));
				}
			}
			// update current scriptTable
			featureListOffset = (int)(out.getPosition() - start);
			// Rewrites the script table header with the real default LangSys and language offsets.
			out.seek(scriptTableBegin);
			out.writeUnsignedShort(scriptTableLen);
			out.writeUnsignedShort(index.getFeatures().length);
			for (int j = 0; j < index.getFeatures().length; j++) {
				out.writeString(scripts.get(i).getFeatures()[j].getTag());
				out.writeUnsignedShort(scripts.get(i).getFeatures()[j].getIndex());
			}
			// 回到已写数据的末尾
			out.seek(start + featureListOffset);
		}
		// update scriptlist
		out.seek(start + scriptListOffset);
		out.writeUnsignedShort(scripts.size());
		for (int i = 0; i < scripts.size(); i++) {
			out.writeString(scripts.get(i).getTag());
			out.writeUnsignedShort(scripts.get(i).getIndex());
		}
		// write feature list
		out.seek(start + featureListOffset);
		out.writeUnsignedShort(features.size());
		for (int i = 0; i < features.size(); i++) {
			out.writeString(features.get(i).getName());
			out.writeUnsignedShort(0);
		}
		// pass 2 feature list
		for (int i = 0; i < features.size(); i++) {
			Lookup feature = features.get(i);
			// The type field now holds this feature table's offset from the feature list start,
			// which is the value the patch below writes.
			feature.setType((int)(out.getPosition() - start - featureListOffset));
			out.writeUnsignedShort(0);
			out.writeUnsignedShort(feature.getSubtables().length);
			for (int j = 0; j < feature.getSubtables().length; j++) {
				out.writeUnsignedShort(lookups.indexOf(feature.getSubtables()[j]));
			}
			// After the last feature this equals the end of the feature tables, where the lookup
			// list begins.
			lookupListOffset = (int)(out.getPosition() - start);
		}
		// update feature
		out.seek(start + featureListOffset);
		out.writeUnsignedShort(features.size());
		for (int i = 0; i < features.size(); i++) {
			Lookup feature = features.get(i);
			out.writeString(feature.getName());
			out.writeUnsignedShort(feature.getType());
		}
		// write lookup header
		out.seek(lookupListOffset + start);
		out.writeUnsignedShort(lookups.size());
		for (int i = 0; i < lookups.size(); i++) {
			out.writeUnsignedShort(0);
		}
		// write body
		long lookupListBegin = out.getPosition();
		long[] begains = new long[lookups.size()];
		for (int i = 0; i < lookups.size(); i++) {
			// update size
			lookups.get(i).setSize((int)(out.getPosition() - lookupListOffset - start));
			begains[i] = out.getPosition();
			// All lookup headers are written back to back first; this call writes whatever
			// getFlags holds at that point, and the call below overwrites it.
			writeLookup(lookups.get(i), out);
		}
		for (int i = 0; i < lookups.size(); i++) {
			// Subtables follow all the headers, so each offset counts from that lookup's own
			// header. With two 8-byte headers at 200 and 208, subtables start at 216, so the first
			// lookup gets offset 16.
			lookups.get(i).setFlags((int)(out.getPosition() - begains[i]));
			lookups.get(i).write(out);
		}
		long end = out.getPosition();
		// update lookuplist
		out.seek(lookupListBegin);
		for (int i = 0; i < lookups.size(); i++) {
			writeLookup(lookups.get(i), out);
		}
		out.seek(lookupListOffset + start);
		out.writeUnsignedShort(lookups.size());
		for (int i = 0; i < lookups.size(); i++) {
			out.writeUnsignedShort(lookups.get(i).getSize());
		}
		// update header
		out.seek(start);
		out.writeFixed(version);
		out.writeUnsignedShort(scriptListOffset);
		out.writeUnsignedShort(featureListOffset);
		out.writeUnsignedShort(lookupListOffset);
		setLength(end - start);
		// Length and checksum cover everything from the table start to the end of the last
		// subtable.
		setCheckSum(out.calculateChecksum(start, end));
	}

	@Override
	public TTFTable clone() {
		// The clone shares the same scripts, features and lookups lists as this table, and its
		// offset is reset to 0.
		TTFTable_gsub index = new TTFTable_gsub();
		index.setTag(TAG);
		index.setVersion(getVersion());
		index.setOffset(0L);
		index.scripts = scripts;
		index.features = features;
		index.lookups = lookups;
		return index;
	}

	@Override
	public String getReport() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.getReport());
		if (isInited()) {
			buf.append("\r");
			buf.append("   version = " + version);
			buf.append("\r");
			buf.append("   scriptlist begin at[" + scriptListOffset + "]");
			for (int i = 0; i < scripts.size(); i++) {
				buf.append("\r");
				buf.append("     " + scripts.get(i).describe());
			}
			buf.append("\r");
			buf.append("   featurelist begin at[" + featureListOffset + "]");
			for (int i = 0; i < features.size(); i++) {
				buf.append("\r");
				buf.append("     " + features.get(i).describe());
			}
			buf.append("\r");
			buf.append("   lookuplist begin at [" + lookupListOffset + "]");
			for (int i = 0; i < lookups.size(); i++) {
				buf.append("\r");
				buf.append("     " + lookups.get(i).label());
			}
		}
		return buf.toString();
	}

	/**
	 * The count getters return 0 before initData has filled the lists.
	 */
	public int getScriptCount() {
		if (scripts == null) {
			return 0;
		}
		return scripts.size();
	}

	public int getLookUpCount() {
		if (lookups == null) {
			return 0;
		}
		return lookups.size();
	}

	public int getFeatureCount() {
		if (features == null) {
			return 0;
		}
		return features.size();
	}

	public List<Script> getScripts() {
		return scripts;
	}

	public List<Lookup> getFeatures() {
		return features;
	}

	public List<Subtable> getLookups() {
		return lookups;
	}

	/**
	 * Matches the tag ignoring case and returns the first match, or null when no script matches.
	 */
	public Script getScript(String scriptName) {
		for (int i = 0; i < scripts.size(); i++) {
			Script ss = scripts.get(i);
			if (scriptName.equalsIgnoreCase(ss.getTag())) {
				return ss;
			}
		}
		return null;
	}

	public float getVersion() {
		return version;
	}

	public void setVersion(float version) {
		this.version = version;
	}
}
