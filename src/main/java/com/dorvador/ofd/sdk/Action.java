package com.dorvador.ofd.sdk;

/**
 * 跳转动作: the place an outline entry leads to. It is the document model's action (the link that
 * the OFD reader builds from an Action element), so its target is set through the link's members
 * (setDestination, setUrl, setTypeCode ...).
 */
public class Action extends office.dom.edf.Hyperlink {
}
