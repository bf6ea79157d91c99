/*
 * Keeps process-wide registries of OES equipment instances and OEC equipment classes, each keyed
 * both by provider name and by class name. The static initializer fills them from ServiceLoader
 * plugins and from the built-in OEC equipment. Lookups check the maps first. On a miss they load
 * the named class, require it to implement the interface and have a no-argument constructor,
 * instantiate it and register it, so later lookups hit the map. OES lookups hand back the shared
 * registered instance, while OEC lookups build an object from the registered class on every call.
 */
package ralleza.security;

import ralleza.defs.ProviderInfo;
import ralleza.util.Base64;
import ralleza.util.ClassTool;
import ralleza.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.util.encoders.Hex;

/**
 * OES设备工厂
 */
public class Equipments {

  private static Log log = LogFactory.getLog(Equipments.class);

  /**
   * Holds instances, so every OES lookup that hits this map returns the same object; each
   * registration adds up to two keys, the provider name and the class name.
   */
  private static Map<String, IOESEquipment> oesEquipments = new ConcurrentHashMap<String, IOESEquipment>();

  /**
   * Stores classes rather than instances, so getOecEquipment builds an object per call instead of
   * sharing one.
   */
  private static Map<String, Class<? extends IOECEquipment>> oecEquipmentClasses = new ConcurrentHashMap<String, Class<? extends IOECEquipment>>();

  /**
   * Created by the first getDefaultOecEquipment call, which the static initializer makes, and
   * reused after that.
   */
  private static IOECEquipment defaultOecEquipment;

  // IOESEquipment插件入口
  static {
    // Each IOESEquipment implementation that ServiceLoader finds on the classpath is registered in
    // iteration order, so a later plugin with the same provider name replaces an earlier one and a
    // warning is logged.
    ServiceLoader<IOESEquipment> services = ServiceLoader.load(IOESEquipment.class);
    for (Iterator<IOESEquipment> iterator = services.iterator(); iterator.hasNext();) {
      IOESEquipment equipment = iterator.next();
      registerOesEquipment(equipment);
    }

    // 注册默认的OEC设备
    try {
      // The constructors run outside registerOecEquipment's own try, so one that throws lands in
      // this catch, skips the remaining registrations and logs only the message.
      registerOecEquipment(getDefaultOecEquipment());
      registerOecEquipment(new BCOECAsymmetricEquipment());
      registerOecEquipment(new BCOECPasswordEquipment());
      registerOecEquipment(new BCOECCMSEquipment());
    } catch (Throwable e1) {
      log.error(e1.getMessage());
    }
  }

  /**
   * Null is ignored. Any exception, including one from getProviderInfo, is logged rather than
   * thrown, so a failed registration leaves the maps unchanged or partly updated.
   */
  public static void registerOesEquipment(IOESEquipment equipment) {
    if (equipment == null) {
      return;
    }
    try {
      ProviderInfo providerInfo = equipment.getProviderInfo();
      String equipmentClassName = equipment.getClass().getName();
      String producer = null;
      if (providerInfo != null) {
        producer = providerInfo.getName();
        // put returns the previous value, so a non-null result means an existing entry under this
        // provider name was just replaced. A null provider name makes the put throw, the catch
        // logs it, and the class-name entry is then skipped.
        if (oesEquipments.put(producer, equipment) != null) {
          log.warn("Replace OESEquipment " + producer + "(" + equipmentClassName + ")");
        }
      }

      if (oesEquipments.put(equipmentClassName, equipment) != null) {
        log.warn("Replace OESEquipment (" + equipmentClassName + ")");
      }
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  /**
   * Same keying and failure handling as registerOesEquipment, but only the equipment's class is
   * stored and the passed instance is not kept.
   */
  public static void registerOecEquipment(IOECEquipment equipment) {
    if (equipment == null) {
      return;
    }
    try {
      ProviderInfo providerInfo = equipment.getProviderInfo();
      String equipmentClassName = equipment.getClass().getName();
      String producerName = null;
      if (providerInfo != null) {
        producerName = providerInfo.getName();
        if (oecEquipmentClasses.put(producerName, equipment.getClass()) != null) {
          log.warn("Replace OECEquipment " + producerName + "(" + equipmentClassName + ")");
        }
      }

      if (oecEquipmentClasses.put(equipmentClassName, equipment.getClass()) != null) {
        log.warn("Replace OECEquipment (" + equipmentClassName + ")");
      }
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  /**
   * A fresh object on every call, unlike getDefaultOecEquipment, which caches.
   */
  public static IOESEquipment newDefaultOesEquipment() {
    return new BCOESEquipment();
  }

  public static IOECEquipment getDefaultOecEquipment() {
    if (defaultOecEquipment == null) {
      defaultOecEquipment = new BCOECEquipment();
    }
    return defaultOecEquipment;
  }

  public static IOECEquipment newPasswordOecEquipment(byte[] key) {
    return new BCOECPasswordEquipment(key);
  }

  /**
   * Synchronized, so each lookup, load and register sequence finishes before the next caller
   * starts. When className is given, producer is never consulted except for the company check
   * above it.
   */
  public static synchronized IOESEquipment getOesEquipment(String producer, String className) {
    if (BCOESEquipment.company.equals(producer)) {
      return Equipments.newDefaultOesEquipment();
    }
    IOESEquipment oesEquipment = null;
    Class oesEquipmentClass = null;
    // A producer that is not registered falls through with no class and is rejected by the check
    // below, which returns null.
    if (className == null) {
      if (producer == null) {
        return null;
      }
      oesEquipment = oesEquipments.get(producer);
      if (oesEquipment != null) {
        return oesEquipment;
      }
    } else {
      oesEquipment = oesEquipments.get(className);
      if (oesEquipment != null) {
        return oesEquipment;
      }
      try {
        oesEquipmentClass = Class.forName(className);
      } catch (ClassNotFoundException e1) {
        log.error(e1.getMessage(), e1);
      }
    }
    // Covers a ClassNotFoundException (already logged, class left null), an unregistered producer,
    // and a class of the wrong type.
    if (oesEquipmentClass == null || !IOESEquipment.class.isAssignableFrom(oesEquipmentClass)) {
      log.warn("Class " + className + " is not implements IOESEquipment");
      return null;
    }

    Constructor<?> defaultConstructor = null;
    try {
      // getDeclaredConstructor also finds a non-public no-argument constructor; if that
      // constructor cannot be invoked, newInstance throws and the catch below returns null.
      defaultConstructor = oesEquipmentClass.getDeclaredConstructor();
    } catch (NoSuchMethodException e1) {
      log.error("Need a default constructor with " + oesEquipmentClass.getName());
      return null;
    }
    try {
      oesEquipment = (IOESEquipment) defaultConstructor.newInstance();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      return null;
    }
    // Registering under the class name means the next call with this className returns this same
    // instance from the map.
    registerOesEquipment(oesEquipment);
    return oesEquipment;
  }

  /**
   * Not synchronized, unlike getOesEquipment. The producer key is tried before className, so a
   * registered producer wins even when className names another class.
   */
  public static IOECEquipment getOecEquipment(String producer, String className) {
    if (producer == null && className == null) {
      return null;
    }
    Class oecEquipmentClass = null;
    // ConcurrentHashMap does not accept null keys
    oecEquipmentClass = producer == null ? null : oecEquipmentClasses.get(producer);
    if (oecEquipmentClass == null && className != null) {
      oecEquipmentClass = oecEquipmentClasses.get(className);
    }
    // A hit on either key goes through ClassTool.newInstance, so the object is built from the
    // stored class rather than taken from a cache.
    if (oecEquipmentClass != null) {
      return (IOECEquipment) ClassTool.newInstance(oecEquipmentClass);
    }
    oecEquipmentClass = ClassTool.getClass(className);
    if (oecEquipmentClass == null) {
      log.warn("Not found class " + className);
      return null;
    }
    if (!IOECEquipment.class.isAssignableFrom(oecEquipmentClass)) {
      log.warn("Class " + className + " is not implements " + IOECEquipment.class.getSimpleName());
      return null;
    }

    Constructor<?> defaultConstructor = null;
    try {
      defaultConstructor = oecEquipmentClass.getDeclaredConstructor();
    } catch (NoSuchMethodException e1) {
      log.error("Need a default constructor with " + oecEquipmentClass.getName());
      return null;
    }
    IOECEquipment oecEquipment = null;
    try {
      oecEquipment = (IOECEquipment) defaultConstructor.newInstance();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      return null;
    }
    // Later lookups by this class name or provider name now find the class in the map.
    registerOecEquipment(oecEquipment);
    return oecEquipment;
  }

  /**
   * Calls the "DEFAULT" lookup twice and prints both results, then Base64-decodes a sample, prints
   * it in hex, decrypts it with the default OEC equipment and prints the output in hex.
   */
  public static void main(String[] args) {
    IOECEquipment equipment = getOecEquipment("DEFAULT", null);
    System.out.println(equipment);
    System.out.println(getOecEquipment("DEFAULT", null));

    String sms_data = "MBkMFFN1d2VsbCBPRUMgU3ltbWV0cmljAgEC";
    byte[] encryptData = Base64.decodeFast(sms_data);
    System.out.println(Hex.toHexString(encryptData));

    ByteArrayInputStream ins = new ByteArrayInputStream(encryptData);

    IOECEquipment oecEquipment = Equipments.getDefaultOecEquipment();
    byte[] fs;
    try {
      fs = IOUtils.toByteArray(oecEquipment.decrypt(ins));
      System.out.println(Hex.toHexString(fs));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
