/*
 * Reads one animation sequence element from SAX callbacks into an ElementGroup and writes that
 * group back out as nested XML. startElement turns each child tag into a model object: timing
 * becomes a NamedLine, the enhancement becomes a GroupLine that collects after-play, text and
 * sound fills, and the effect becomes a SequenceLine. Sound and effect parsing are handed to
 * SoundHandler and AnimationHandler2, which are registered with the manager so they receive the
 * nested callbacks. The enhancement field is shared between calls: it is created at its start tag,
 * filled by the child tags that follow, and attached to the group by endElement. writeIndent picks
 * the element to write from each child's getKind value.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.BorderStyle;
import ralleza.office.dom.page.ElementTypes;
import ralleza.office.dom.page.Fill;
import ralleza.office.dom.page.LineStyle;
import ralleza.office.dom.page.Page;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.page.ElementGroup;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Animation settings for a single object on a slide.
 * 
 */
public class AnimationSequenceHandler extends XmlNodeHandler implements XmlNames {

	public static final String SEQUENCE_TAG = "演:序列";
	/**
	 * Written as the uof:locID attribute of the sequence element; the other LOC_ID and ATTR_LIST
	 * constants play the same role for their own tags.
	 */
	public static final String SEQUENCE_LOC_ID = "p0043";
	public static final String SEQUENCE_ATTR_LIST = "段落引用 动画对象";
	public static final String PARA_REF_TAG = "演:段落引用";
	public static final String ANIMATION_OBJECT_TAG = "演:动画对象";
	public static final String TIMING_TAG = "演:定时";
	public static final String TIMING_LOC_ID = "p0067";
	public static final String TIMING_ATTR_LIST = "事件 延时 速度 重复 回卷 触发器";
	public static final String EVENT_ATTR = "演:事件";
	public static final String DELAY_ATTR = "演:延时";
	public static final String SPEED_ATTR = "演:速度";
	public static final String REPEAT_ATTR = "演:重复";
	public static final String REWIND_ATTR = "演:回卷";
	public static final String TRIGGER_ATTR = "演:触发器";
	public static final String ENHANCEMENT_TAG = "演:增强";
	public static final String ENHANCEMENT_LOC_ID = "p0068";
	public static final String AFTER_PLAY_TAG = "演:动画播放后";
	public static final String AFTER_PLAY_LOC_ID = "p0070";
	public static final String AFTER_PLAY_ATTR_LIST = "颜色 变暗 播放后隐藏 单击后隐藏";
	public static final String COLOR_ATTR = "演:颜色";
	public static final String DIM_ATTR = "演:变暗";
	public static final String HIDE_AFTER_PLAY_ATTR = "演:播放后隐藏";
	public static final String HIDE_AFTER_CLICK_ATTR = "演:单击后隐藏";
	public static final String TEXT_TAG2 = "演:动画文本";
	public static final String TEXT_LOC_ID = "p0071";
	public static final String TEXT_ATTR_LIST = "发送 间隔 动画形状 相反顺序 组合文本";
	public static final String SEND_ATTR = "演:发送";
	public static final String INTERVAL_ATTR = "演:间隔";
	public static final String SHAPE_ATTR = "演:动画形状";
	public static final String REVERSE_ATTR = "演:相反顺序";
	public static final String COMBINED_TEXT_ATTR = "演:组合文本";
	public static final String SOUND_TAG = "演:声音";
	public static final String PRESET_SOUND_ATTR = "演:预定义声音";
	public static final String CUSTOM_SOUND_ATTR = "演:自定义声音";
	public static final String LOOP_ATTR = "演:是否循环播放";
	public static final String EFFECT_TAG = "演:效果";
	public static final String EFFECT_LOC_ID = "p0069";
	public static final String SPECIAL_ANIM_TAG = "演:特殊动画属性";
	public static final String SPECIAL_ANIM_LOC_ID = "p0143";

	/**
	 * Target of parsing and source for writing; created at the sequence start tag unless the third
	 * constructor supplies it.
	 */
	private ElementGroup animationSequence;
	/**
	 * Open enhancement between its start and end tags; the after-play, text and sound branches add
	 * to it, so those tags must appear inside an enhancement element.
	 */
	private LineStyle.GroupLine enhancement;
	/**
	 * Holds the last after-play fill read, and writeIndent reuses it as scratch while writing.
	 */
	private Fill.SolidFill afterPlayEffect;
	/**
	 * When the sequence start tag is read, the group is added to whichever of this page or the
	 * border style below is non-null.
	 */
	private Page slideTimeline;
	private BorderStyle borderStyle;
	private PGDocument document;

	/**
	 * Create a new node handler for animation sequences of the given page.
	 * 
	 * @param timeline
	 *            The page to which the read animation sequence is added.
	 */
	public AnimationSequenceHandler(Page timeline, PGDocument document) {
		this.slideTimeline = timeline;
		this.document = document;
	}

	/**
	 * Registers the read group with a border style instead of a page.
	 */
	public AnimationSequenceHandler(BorderStyle line, PGDocument document) {
		this.borderStyle = line;
		this.document = document;
	}

	/**
	 * With a group supplied, the start tag's animation-object attribute is not read into it, but
	 * the paragraph reference still renames it.
	 */
	public AnimationSequenceHandler(ElementGroup MappedAnimationSequence, PGDocument document) {
		this.animationSequence = MappedAnimationSequence;
		this.document = document;
	}

	/**
	 * Signal when the start element tag is encountered.
	 * 
	 * @param namespaceURI
	 *            The namespace for the tag
	 * @param localName
	 *            The simple tag name
	 * @param qualifiedName
	 *            The qualified name of the tag (if a namespace is declared)
	 * @param atts
	 *            The attributes associated with the tag
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes atts)
			throws SAXException {
		// Reusable buffer space.
		String value;
		// No text content; all child tags.
		setCollecting(false);
		// The handler's own tag: the group takes the animation-object attribute as its value,
		// which may be null, and is registered with the page or border style given at
		// construction.
		if (getElementName().equals(qualifiedName)) {
			value = atts.getValue(ANIMATION_OBJECT_TAG);
			if (animationSequence == null) {
				animationSequence = new ElementGroup(value);
			}
			value = atts.getValue(PARA_REF_TAG);
			if (value != null) {
				animationSequence.setName(value);
			}
			if (slideTimeline != null) {
				slideTimeline.addDrawing(animationSequence);
			}
			if (borderStyle != null) {
				borderStyle.addAnimationGroup(animationSequence);
			}
		} else if (TIMING_TAG.equals(qualifiedName)) {
			// The timing fields are reused to hold timing data: style holds delay, unit holds
			// speed, color holds repeat, italic holds rewind and link holds trigger. The event is
			// later written back from getLabel. The cast expects ofName to return a NamedLine.
			LineStyle.NamedLine timing = (LineStyle.NamedLine) LineStyle.ofName(atts.getValue(EVENT_ATTR));

			// delay
			value = atts.getValue(DELAY_ATTR);
			if (value != null) {
				timing.setStyle(value);
			}

			// speed
			value = atts.getValue(SPEED_ATTR);
			if (value != null) {
				timing.setUnit(value);
			}

			// repeat
			value = atts.getValue(REPEAT_ATTR);
			if (value != null) {
				timing.setColor(value);
			}

			// rewind
			value = atts.getValue(REWIND_ATTR);
			if (value != null) {
				// Boolean.parseBoolean yields true only for "true" in any case, so a value such as
				// "1" is stored as false.
				timing.setItalic(Boolean.parseBoolean(value));
			}

			// trigger
			value = atts.getValue(TRIGGER_ATTR);
			if (value != null) {
				timing.setLink(value);
			}

			// Report the timing.
			animationSequence.addChild(timing);
		} else if (ENHANCEMENT_TAG.equals(qualifiedName)) {
			// Attached to the group only at the end tag, after its after-play, text and sound
			// children have been collected.
			enhancement = (LineStyle.GroupLine) LineStyle.createGroup();
		} else if (AFTER_PLAY_TAG.equals(qualifiedName)) {
			// Locked holds hide-after-play, enabled holds hide-after-click and visible holds dim.
			afterPlayEffect = (Fill.SolidFill) Fill.createSolid();

			// color
			value = atts.getValue(COLOR_ATTR);
			if (value != null) {
				afterPlayEffect.setColor(Color2.fromString(value));
			}

			// hide after play
			value = atts.getValue(HIDE_AFTER_PLAY_ATTR);
			if (value != null) {
				afterPlayEffect.setLocked(Boolean.parseBoolean(value));
			}

			// hide after click
			value = atts.getValue(HIDE_AFTER_CLICK_ATTR);
			if (value != null) {
				afterPlayEffect.setEnabled(Boolean.parseBoolean(value));
			}

			// dim
			value = atts.getValue(DIM_ATTR);
			if (value != null) {
				afterPlayEffect.setVisible(Boolean.parseBoolean(value));
			}

			// Report the effect.
			enhancement.addChild(afterPlayEffect);
		} else if (TEXT_TAG2.equals(qualifiedName)) {
			// Mode holds send, width holds interval, enabled holds build shape, visible holds
			// reverse and name holds combined text.
			Fill.GradientFill text = (Fill.GradientFill) Fill.createGradient();

			// send
			value = atts.getValue(SEND_ATTR);
			if (value != null) {
				text.setMode(ElementTypes.parseSendMode(value));
			}

			// interval
			value = atts.getValue(INTERVAL_ATTR);
			if (value != null) {
				// Float.parseFloat throws NumberFormatException on non-numeric text, which
				// propagates out of startElement.
				text.setWidth(Float.parseFloat(value));
			}

			// build shape
			value = atts.getValue(SHAPE_ATTR);
			if (value != null) {
				text.setEnabled(Boolean.parseBoolean(value));
			}

			// reverse
			value = atts.getValue(REVERSE_ATTR);
			if (value != null) {
				text.setVisible(Boolean.parseBoolean(value));
			}

			// build text
			value = atts.getValue(COMBINED_TEXT_ATTR);
			if (value != null) {
				text.setName(value);
			}

			enhancement.addChild(text);
		} else if (SOUND_TAG.equals(qualifiedName)) {
			// The fill is added before parsing, so its place among the enhancement's children
			// follows document order. SoundHandler fills it in. Calling its startElement directly
			// passes it this same tag's attributes, and it receives the nested tags once
			// registered.
			Fill.PatternFill sound = (Fill.PatternFill) Fill.createPattern();
			enhancement.addChild(sound);

			SoundHandler handler = new SoundHandler(sound);
			handler.setParent(this);
			handler.setElementName(qualifiedName);
			getManager().registerHandler(handler);
			handler.startElement(namespaceURI, localName, qualifiedName, atts);
		} else if (EFFECT_TAG.equals(qualifiedName)) {
			// Delegated the same way as sound: AnimationHandler2 fills the sequence line from this
			// tag and its nested tags, and the line is added to the group once delegation is set
			// up.
			LineStyle.SequenceLine timeLine = (LineStyle.SequenceLine) LineStyle.createSequence();

			AnimationHandler2 handler = new AnimationHandler2(timeLine, document);
			handler.setParent(this);
			handler.setElementName(qualifiedName);
			getManager().registerHandler(handler);
			handler.startElement(namespaceURI, localName, qualifiedName, atts);

			// Report the actual action.
			animationSequence.addChild(timeLine);
		} else if (SPECIAL_ANIM_TAG.equals(qualifiedName)) {
			System.out.println(getClass().getSimpleName()+"----TODO"+ SPECIAL_ANIM_TAG);
		}
	}

	/**
	 * Overloaded from parent to signal end element.
	 * 
	 * @param namespaceURI
	 *            The namespace of the end tag
	 * @param localName
	 *            The simple tag name with namespace removed
	 * @param qualifiedName
	 *            The qualified name and namespace
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qualifiedName) throws SAXException {
		// Reporting is handled in the various start tags, except the enhancement.
		if (ENHANCEMENT_TAG.equals(qualifiedName)) {
			// The enhancement enters the group only when it closes. Clearing the field means a
			// later after-play, text or sound tag needs a new enhancement start tag.
			animationSequence.addChild(enhancement);
			enhancement = null;
		}

		// Continue in all cases to allow flow on through stack.
		super.endElement(namespaceURI, localName, qualifiedName);
	}

	/**
	 * Write out this entire subtree, given the indentation.
	 * 
	 * @param writer
	 *            The writer
	 * @param indent
	 *            The indent level
	 * @exception IOException
	 *                Problem writing out the buffer
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		Fill child;

		writeElementStart(writer, indent, SEQUENCE_TAG);
		writeStringAttribute(writer, "uof:locID", SEQUENCE_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", SEQUENCE_ATTR_LIST);
		// The name goes to the paragraph-reference attribute and the value to the animation-object
		// attribute, mirroring how startElement read them.
		if (animationSequence.getName() != null) {
			writeStringAttribute(writer, PARA_REF_TAG, animationSequence.getName());
		}
		if (animationSequence.getValue() != null) {
			writeStringAttribute(writer, ANIMATION_OBJECT_TAG, animationSequence.getValue());
		}
		closeOpenTagWithNewline(writer, indent);

		// Write out the children: 0 timing, 1 enhancement, 2 effect, 3 special animation
		for (int timing = 0; timing < animationSequence.getChildren().size(); timing++) {
			LineStyle animation = (LineStyle) animationSequence.getChildren().get(timing);
			// Kind selects the cast and element: 0 is written as timing, 1 as enhancement, 2 as
			// effect. A child of any other kind writes nothing.
			if (animation.getKind() == 0) {
				// Pull the timing.
				LineStyle.NamedLine actualTiming = (LineStyle.NamedLine) animation;

				writeElementStart(writer, indent + 1, TIMING_TAG);
				writeStringAttribute(writer, "uof:locID", TIMING_LOC_ID);
				writeStringAttribute(writer, "uof:attrList", TIMING_ATTR_LIST);
				writeStringAttribute(writer, EVENT_ATTR, actualTiming.getLabel());

				// delay
				if (actualTiming.getStyle() != null) {
					writeStringAttribute(writer, DELAY_ATTR, actualTiming.getStyle());
				}

				// speed
				if (actualTiming.getUnit() != null) {
					writeStringAttribute(writer, SPEED_ATTR, actualTiming.getUnit());
				}

				// repeat
				if (actualTiming.getColor() != null) {
					writeStringAttribute(writer, REPEAT_ATTR, actualTiming.getColor());
				}

				// rewind
				if (actualTiming.isItalic()) {
					writeBooleanAttribute(writer, REWIND_ATTR, actualTiming.isItalic());
				}

				// trigger
				if (actualTiming.getLink() != null) {
					writeStringAttribute(writer, TRIGGER_ATTR, actualTiming.getLink());
				}

				writeElementEnd(writer, indent + 1);
			} else if (animation.getKind() == 1) {
				LineStyle.GroupLine enhancement = (LineStyle.GroupLine) animation;

				writeElementStart(writer, indent + 1, ENHANCEMENT_TAG);
				writeStringAttribute(writer, "uof:locID", ENHANCEMENT_LOC_ID);
				closeOpenTagWithNewline(writer, indent + 1);

				// Write out the components: 0 after play, 1 text, 2 sound
				for (int effect = 0; effect < enhancement.getChildren().size(); effect++) {
					child = (Fill) enhancement.getChildren().get(effect);
					// Within an enhancement, fill kind 0 is written as after-play, 1 as animation
					// text and 2 as sound.
					if (child.getKind() == 0) {
						// Overwrites the field with each after-play child as it is written.
						afterPlayEffect = (Fill.SolidFill) child;
						writeElementStart(writer, indent + 2, AFTER_PLAY_TAG);
						writeStringAttribute(writer, "uof:locID", AFTER_PLAY_LOC_ID);
						writeStringAttribute(writer, "uof:attrList", AFTER_PLAY_ATTR_LIST);

						// color
						if (afterPlayEffect.getColor() != null) {
							writeStringAttribute(writer, COLOR_ATTR, afterPlayEffect.getColor().toString());
						}

						// hide after play
						writeBooleanAttribute(writer, HIDE_AFTER_PLAY_ATTR, afterPlayEffect.isLocked());
						// hide after click
						writeBooleanAttribute(writer, HIDE_AFTER_CLICK_ATTR, afterPlayEffect.isEnabled());
						// dim
						writeBooleanAttribute(writer, DIM_ATTR, afterPlayEffect.isVisible());

						writeElementEnd(writer, indent + 2);

					} else if (child.getKind() == 1) {
						Fill.GradientFill text = (Fill.GradientFill) child;

						writeElementStart(writer, indent + 2, TEXT_TAG2);
						writeStringAttribute(writer, "uof:locID", TEXT_LOC_ID);
						writeStringAttribute(writer, "uof:attrList", TEXT_ATTR_LIST);

						// send
						if (text.getMode() != -1) {
							writeLongAttribute(writer, SEND_ATTR, text.getMode());
						}

						// interval
						if (text.getWidth() != null) {
							writeDoubleAttribute(writer, INTERVAL_ATTR, text.getWidth());
						}

						// build shape
						if (!text.isEnabled()) {
							writeBooleanAttribute(writer, SHAPE_ATTR, text.isEnabled());

						}

						// reverse
						if (!text.isVisible()) {
							writeBooleanAttribute(writer, REVERSE_ATTR, text.isVisible());
						};

						// build text
						if (text.getName() != null) {
							writeStringAttribute(writer, COMBINED_TEXT_ATTR, text.getName());
						};

						writeElementEnd(writer, indent + 2);
					} else if (child.getKind() == 2) {
						Fill.PatternFill sound = (Fill.PatternFill) child;

						// Writing is delegated to a fresh handler wrapped around the stored fill,
						// the same class that parsed it.
						SoundHandler handler = new SoundHandler(sound);
						handler.writeIndent(writer, indent + 2);
					}
				}
				writeElementEnd(writer, indent + 1);
			} else if (animation.getKind() == 2) {
				LineStyle.SequenceLine effect = (LineStyle.SequenceLine) animation;

				writeElementStart(writer, indent + 1, EFFECT_TAG);
				writeStringAttribute(writer, "uof:locID", EFFECT_LOC_ID);
				closeOpenTagWithNewline(writer, indent + 2);
				// A fresh AnimationHandler2 around the stored sequence line writes the effect's
				// content.
				AnimationHandler2 handler = new AnimationHandler2(effect, document);
				handler.writeIndent(writer, indent + 2);
				writeElementEnd(writer, indent + 2);
			} else if (animation.getKind() == 3) {
				System.out.println(getClass().getSimpleName()+"----TODO"+ SPECIAL_ANIM_TAG);
			}
		}
		// Closes the sequence element after all children at the caller's indent.
		writeElementEnd(writer, indent);
	}

}
