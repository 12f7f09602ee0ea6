package com.github.telmevia;

/**
 * Holds the drug and steroid item IDs from config.yml. The plugin reads them through the
 * drugItem and steroidItem fields.
 */
public class Config
{

	private DrugDealer plugin;
	
	int drugItem;
	int steroidItem;
	
	/**
	 * onEnable never saves the default config itself, so config.yml is written here when none
	 * exists yet, before both IDs are read.
	 */
	public Config(DrugDealer plugin)
	{
		this.plugin = plugin;
		plugin.saveDefaultConfig();
		read();
	}
	
	/**
	 * Rereads config.yml from disk, then both IDs.
	 */
	public void reload()
	{
		plugin.reloadConfig();
		read();
	}
	
	private void read()
	{
		drugItem = plugin.getConfig().getInt("Drug-Item");
		steroidItem = plugin.getConfig().getInt("Steroid-Item");
	}
}
