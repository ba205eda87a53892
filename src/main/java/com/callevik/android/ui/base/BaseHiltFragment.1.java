// Interfaces of BaseHiltFragment.java whose classes are not in the build yet (the FCM service); they
// go back into its implements list as those come in (see the README).
dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint
