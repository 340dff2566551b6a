/*
 * Builds a name-to-DriverDataSource map from the configured listDriverProp, with one data source
 * per SimpleDSEnt entry.
 */
package id.co.solvolia.dbaccess.connection.implement;

import id.co.solvolia.dbaccess.connection.DriverDataSource;
import id.co.solvolia.dbaccess.connection.iface.JfxDataSource;

import java.util.ArrayList;
import java.util.HashMap;

public class DataSourceDriverManagerImpl implements JfxDataSource{

	private ArrayList<SimpleDSEnt> listDriverProp;
	
	public ArrayList<SimpleDSEnt> getListDriverProp() {
		return listDriverProp;
	}

	public void setListDriverProp(ArrayList<SimpleDSEnt> listDriverProp) {
		this.listDriverProp = listDriverProp;
	}

	@Override
	public HashMap getDataSource(){
	
		HashMap map = new HashMap();
		// A new map and new DriverDataSource objects are made on each call, and for entries that
		// share a name the later one wins.
		for (SimpleDSEnt dm : listDriverProp) {
			map.put(dm.getName(),new DriverDataSource(dm));
		}		
		return map;
		
	}
	
}
