/*
 * Provides and injects ReadingApi for the Dagger 1 graph. get builds the instance through its
 * FolioViewModel constructor, and injectMembers then passes it to the FolioApiService members
 * binding, which fills the fields inherited from that class.
 */
package com.lorbeno.anglersalmanac2015.jsapi;

import com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReadingApi$$InjectAdapter
  extends Binding<ReadingApi>
  implements MembersInjector<ReadingApi>, Provider<ReadingApi>
{
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;
  
  public ReadingApi$$InjectAdapter()
  {
    // The true flag makes this a singleton binding, matching @Singleton on ReadingApi, so the
    // graph hands out one shared instance rather than calling get for each consumer.
    super("com.lorbeno.anglersalmanac2015.jsapi.ReadingApi", "members/com.lorbeno.anglersalmanac2015.jsapi.ReadingApi", true, ReadingApi.class);
  }
  
  public void attach(Linker linker)
  {
    this.folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.lorbeno.anglersalmanac2015.folioview.model.FolioViewModel", ReadingApi.class);
    this.supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.lorbeno.anglersalmanac2015.jsapi.FolioApiService", ReadingApi.class, false, true);
  }
  
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // FolioViewModel is a getBindings entry because get needs it for the constructor, while the
    // superclass binding is needed only for members injection.
    getBindings.add(this.folioViewModel);
    injectMembersBindings.add(this.supertype);
  }
  
  public ReadingApi get()
  {
    // The constructor runs before inherited fields are injected, so those fields are not yet set
    // inside the ReadingApi constructor.
    ReadingApi result = new ReadingApi(this.folioViewModel.get());
    injectMembers(result);
    return result;
  }
  
  public void injectMembers(ReadingApi object)
  {
    this.supertype.injectMembers(object);
  }
}
