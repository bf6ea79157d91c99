/*
 * Aggregates a seal's header, id string, property info, picture info and optional extension list,
 * and converts them to and from one DER sequence by delegating each nested part to its own build()
 * and parse(). The order header, esID, property, picture, extensions must match between the two
 * methods, because parse() reads elements positionally from a streaming parser. Extensions are
 * written only when present and set only when at least one is read, so both null and empty lists
 * come back as null.
 */
package ralleza.ans1.gm0031;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1SequenceParser;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DEROctetStringParser;
import org.bouncycastle.asn1.DERSequence;

@Deprecated
public class SES_SealInfo implements ISealObject {
	private SES_Header header;
	private String esID;
	private SES_ESPropertyInfo property;
	private SES_ESPictrueInfo picture;
	private List<SES_ExtData> extDatas;
	
	public SES_Header getHeader() {
		return header;
	}
	public void setHeader(SES_Header header) {
		this.header = header;
	}
	public String getEsID() {
		return esID;
	}
	public void setEsID(String esID) {
		this.esID = esID;
	}
	public SES_ESPropertyInfo getProperty() {
		return property;
	}
	public void setProperty(SES_ESPropertyInfo property) {
		this.property = property;
	}
	public SES_ESPictrueInfo getPicture() {
		return picture;
	}
	public void setPicture(SES_ESPictrueInfo picture) {
		this.picture = picture;
	}
	public List<SES_ExtData> getExtDatas() {
		return extDatas;
	}
	public void setExtDatas(List<SES_ExtData> extDatas) {
		this.extDatas = extDatas;
	}
	
	/**
	 * Null entries are ignored and the list is created on first use, so callers can add to an
	 * instance whose list is still null.
	 */
	public void addExtData(SES_ExtData extData) {
		if (extData == null) {
			return;
		}
		if (extDatas == null) {
			extDatas = new ArrayList<SES_ExtData>();
		}
		extDatas.add(extData);
	}

	@Override
	public DERSequence build() {
		ASN1EncodableVector vector = new ASN1EncodableVector();
		// header, property and picture must all be set before build(), because each is
		// dereferenced without a null check.
		vector.add(header.build());
		vector.add(new DERIA5String(esID));
		vector.add(property.build());
		vector.add(picture.build());
		// The extension sequence is appended only when there is at least one entry, which makes it
		// an optional trailing element.
		if (extDatas != null && !extDatas.isEmpty()) {
			ASN1EncodableVector subVector = new ASN1EncodableVector();
			for (SES_ExtData extData: extDatas) {
				subVector.add(extData.build());
			}
			vector.add(new DERSequence(subVector));
		}
		return new DERSequence(vector);
	}

	@Override
	public String toString() {
		return "SES_SealInfo [header=" + header + ", esID=" + esID
				+ ", property=" + property + ", picture=" + picture
				+ ", extDatas=" + extDatas + "]";
	}

	@Override
	public void parse(ASN1SequenceParser sequence) throws IOException, ParseException {
		SES_Header header = new SES_Header();
		header.parse((ASN1SequenceParser) sequence.readObject());
		setHeader(header);
		setEsID(DERIA5String.getInstance(sequence.readObject()).toString());
		SES_ESPropertyInfo info = new SES_ESPropertyInfo();
		info.parse((ASN1SequenceParser) sequence.readObject());
		setProperty(info);
		// If the element after the property sequence is not a sequence, it is skipped and the next
		// one is taken as the picture; only one such element is skipped, so two in a row make the
		// cast below fail.
		ASN1Encodable ae = sequence.readObject();
		if (!(ae instanceof ASN1SequenceParser)) {
			ae = sequence.readObject();
		}
		SES_ESPictrueInfo picture = new SES_ESPictrueInfo();
		picture.parse((ASN1SequenceParser) ae);
		setPicture(picture);
		// The element after the picture is treated as the extension list only when it is a
		// sequence; null at end of input or any other type leaves extDatas unchanged.
		ae = sequence.readObject();
		if (ae instanceof ASN1SequenceParser) {
			ASN1SequenceParser subParser = (ASN1SequenceParser) ae;
			List<SES_ExtData> extDatas = new ArrayList<SES_ExtData>();
			while ((ae = subParser.readObject()) != null) {
				// Each extension is decoded inline as OID, BOOLEAN and OCTET STRING, mirroring
				// SES_ExtData.build(); entries that are not sequences are skipped.
				if (ae instanceof ASN1SequenceParser) {
					ASN1SequenceParser extData = (ASN1SequenceParser) ae;
					String extnID = ASN1ObjectIdentifier.getInstance(extData.readObject()).getId();
					boolean critaical = ASN1Boolean.getInstance(extData.readObject()).isTrue();
					DEROctetStringParser dstr = (DEROctetStringParser) extData.readObject();
					byte[] extnValue = ASN1OctetString.getInstance((DEROctetString) dstr.getLoadedObject()).getOctets(); 
					SES_ExtData ed = new SES_ExtData();
					ed.setExtnID(extnID);
					ed.setCritaical(critaical);
					ed.setExtnValue(extnValue);
					extDatas.add(ed);
				}
			}
			// An extension sequence with no sequence entries leaves extDatas untouched instead of
			// storing an empty list.
			if (!extDatas.isEmpty()) {
				setExtDatas(extDatas);
			}
		}
	}
}
