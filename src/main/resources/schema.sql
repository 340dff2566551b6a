CREATE TABLE IF NOT EXISTS ms_exception (
	error_code VARCHAR(20),
	stacktrace VARCHAR(MAX),
	create_by VARCHAR(50),
	create_date TIMESTAMP,
	on_module VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS lg_activities (
	log_id BIGINT,
	module_id VARCHAR(50),
	description VARCHAR(255),
	log_by VARCHAR(50),
	log_date TIMESTAMP
);

CREATE TABLE IF NOT EXISTS lg_audit_trail (
	log_id BIGINT,
	context VARCHAR(255),
	module_id VARCHAR(50),
	description VARCHAR(255),
	log_by VARCHAR(50),
	log_date TIMESTAMP,
	old_str_value VARCHAR(MAX),
	new_str_value VARCHAR(MAX),
	mode VARCHAR(20),
	module_name VARCHAR(100)
);
