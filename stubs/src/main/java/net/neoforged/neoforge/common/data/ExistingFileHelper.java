// Stand-in for NeoForge's ExistingFileHelper: handed to providers by the data run (nothing here checks files).
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
}
