package com.lorbeno.anglersalmanac2015.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A single cache is shared by every DAO. super(true) makes it hold cached objects through weak
 * references.
 */
@Singleton
public class ModelObjectCache extends ReferenceObjectCache {
	
	@Inject
	ObjectGraph applicationGraph;
	
	@Inject
	public ModelObjectCache() {
		super(true);
	}
	
	/* (non-Javadoc)
	 * @see com.j256.ormlite.misc.BaseObjectCache#put(java.lang.Class, java.lang.Object, java.lang.Object)
	 */
	@Override
	public <T, ID> void put(Class<T> clazz, ID id, T data) {
			
		// Putting the instance already cached under this id does nothing, so that object is not
		// injected or post-constructed again.
		if(get(clazz, id) != data)
		{
			super.put(clazz, id, data);
			
			if(data instanceof PostConstruct && ((PostConstruct)data).shouldPostConstruct())
			{
				applicationGraph.inject(data);
				((PostConstruct) data).postConstruct();
			}
		}
	}
	
	/* (non-Javadoc)
	 * Puts an object in the cache without injecting or post-constructing it.
	 * 
	 * @see com.j256.ormlite.misc.BaseObjectCache#put(java.lang.Class, java.lang.Object, java.lang.Object)
	 */
	public <T, ID> void silentPut(Class<T> clazz, ID id, T data) {
		
		// Replaces any entry without the identity check, injection or postConstruct.
		super.put(clazz, id, data);
	}
}
