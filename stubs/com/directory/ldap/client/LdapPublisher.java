/*
 * Stand-in for an outside LDAP directory client (not served by a registry). It talks LDAP through
 * the JDK's JNDI provider to the directory that the system property "ldap.url" names (default: this
 * machine, ldap://localhost:389), binding as "ldap.user" with "ldap.password" when they are set. A key is
 * an entry below the base that holds the fields of a key record under the names the key files give them
 * (KeyXmlStore: xuHao, zhengShuBianHao, ...).
 */
package com.directory.ldap.client;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LdapPublisher {

    /** The attribute that holds a key's state code. */
    private static final String STATE_ATTRIBUTE = "dangQianZhuangTai";

    /**
     * The attributes of a key, in the order KeyXmlStore.toKeyList takes their values: the entry's name,
     * hardware model, certificate number, public key, record number, type, holder, end of validity, hardware
     * number, certificate, issue time, issuer, state code, start of validity.
     */
    private static final String[] KEY_ATTRIBUTES = { "ou", "yingJianXingHao", "zhengShuBianHao", "gongYaoXinXi",
            "xuHao", "leiXing", "chiYouRen", "youXiaoQi", "yingJianBianHao", "userCertificate", "qianFaShiJian",
            "qianFaDanWei", STATE_ATTRIBUTE, "shengXiaoShiJian" };

    private DirContext open() throws NamingException {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, System.getProperty("ldap.url", "ldap://localhost:389"));
        String user = System.getProperty("ldap.user");
        if (user != null) {
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, System.getProperty("ldap.password", ""));
        }
        return new InitialDirContext(env);
    }

    /**
     * Searches the entries one level below base (joined with name when it is not empty) and returns,
     * entry by entry, the value of each of KEY_ATTRIBUTES in that order ("" where the entry has none);
     * an unreachable directory gives an empty list.
     */
    public List<Object> searchLdapEntries(String base, String name, String filter) {
        List<Object> values = new ArrayList<Object>();
        String dn = name == null || name.length() == 0 ? base : name + "," + base;
        try {
            DirContext ctx = open();
            try {
                SearchControls controls = new SearchControls();
                controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
                controls.setReturningAttributes(KEY_ATTRIBUTES);
                NamingEnumeration<SearchResult> results = ctx.search(dn, filter, controls);
                while (results.hasMore()) {
                    Attributes attrs = results.next().getAttributes();
                    for (String id : KEY_ATTRIBUTES) {
                        Attribute attr = attrs.get(id);
                        values.add(attr == null ? "" : attr.get());
                    }
                }
            } finally {
                ctx.close();
            }
        } catch (NamingException e) {
            return values;
        }
        return values;
    }

    /** Sets the state code of the entry dn. */
    public void releaseCertByDn(String dn, String state) throws NamingException {
        DirContext ctx = open();
        try {
            ctx.modifyAttributes(dn, new ModificationItem[] {
                    new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(STATE_ATTRIBUTE, state)) });
        } finally {
            ctx.close();
        }
    }
}
