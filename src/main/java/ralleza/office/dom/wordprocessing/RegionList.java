package ralleza.office.dom.wordprocessing;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域集合
 *
 */
public class RegionList {
	List<Region> regions = new ArrayList<Region>(1);
	
	public RegionList(){}
	
	public RegionList(Region r) {
		regions.add(r);
	}
	
	/**
	 * 添加一个对象
	 * @param r 添加的对象
	 */	
	public void addRegion(Region r) {
		if(!regions.contains(r))
			regions.add(r);
	}
	
	/**
	 * 移除一个对象
	 * @param r 移除的对象
	 */	
	public void removeRegion(Region r) {
		regions.remove(r);
	}
	
	/**
	 * 获取所有的区域
	 * @return 所有的区域
	 */	
	public List<Region> getRegions() {
		// This returns the live internal list, so callers can change it without going through the
		// checks here.
		return regions;
	}
	
	/**
	 * 取某个索引处的区域
	 * @param i 索引值
	 * @return 指定索引值的区域
	 */
	public Region getRegion(int i) {
		return regions.get(i);
	}
	
	/**
	 * 判断所有的区域集是否包含某个指定的区域
	 * @param r	区域
	 * @return	是否包含
	 */
	public boolean containsRegion(Region r){
		return regions.contains(r);
	}
	
	/**
	 * 获取区域集的大小
	 * @return 返回区域集的大小
	 */
	public int size() {		
		// Never null from the shown code, so this guard only protects against later reassignment.
		if (regions != null) {
			return regions.size();
		}
		return 0;
	}

	/**
	 * 获取区域信息
	 */
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();		
		s.append("区域数:" + regions.size() + "\r");
		for (int i = 0; i < regions.size(); i++) {
			s.append(regions.get(i));
			s.append("\r");
		}
		return s.toString();		
	}
	
	/**
	 * 根据名称删除区域
	 * @param name	区域的名称
	 */
	public void removeByName(String name) {
		if (name == null) {
			return;
		}
		for (int i = 0; i < regions.size(); i++) {
			Region r = regions.get(i);
			// Removes only the first match, and a region with a null name would throw here.
			if (r.getName().equals(name)) {
				removeRegion(r);
				break;
			}
		}
	}
	/**
	 * 是否有签名区域
	 */
	public boolean hasSignature(){
		// Type 2 means a signature region, as documented in Region.
		for(int i=0;i<size();i++){
			if(regions.get(i).getType() == 2){
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否具有超链接
	 */
	public boolean hasHyperlink(){
		for(int i=0;i<size();i++){
			if(regions.get(i).getType() == 1){
				return true;
			}
		}
		return false;
	}
	/**
	 * 清空区域集
	 */
	public void clear() {
		regions.clear();
	}
	public void removeByKey(String key) {
		if (null == key || key.equals("")) {
			return;
		}
		// The loop returns straight after removing, which prevents a
		// ConcurrentModificationException.
		for (Region region : regions) {
			if (key.equals(region.getKey())) {
				regions.remove(region);
				return;
			}
		}
	}

	/** Starts the regions of a new section: the list of the former one is dropped. */
	public void beginSection() {
		clear();
	}

	public void reset() {
		clear();
	}
}
