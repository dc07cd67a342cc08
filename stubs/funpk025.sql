-- Stand-in for Oracle's FUNPK025/FUNTB025 on PostgreSQL: the settings table and FUNPK025.CONS_VALOR.
-- The table starts empty: callers put their own mail server settings in it.
create table if not exists funtb025 (
	aplicacio varchar(10) not null,
	taula varchar(10) not null,
	codi varchar(30) not null,
	valor varchar(255),
	primary key (aplicacio, taula, codi)
);

create schema if not exists funpk025;

-- Retorna '0' i el valor si la fila existeix; si no, '1', un codi d'error i un missatge.
create or replace function funpk025.cons_valor(
	p_aplicacio varchar, p_taula varchar, p_codi varchar,
	out p_retorn varchar, out p_valor varchar, out p_codi_error varchar, out p_missatge varchar)
language plpgsql as $$
begin
	select valor into p_valor from funtb025
	 where aplicacio = p_aplicacio and taula = p_taula and codi = p_codi;
	if found then
		p_retorn := '0';
	else
		p_retorn := '1';
		p_codi_error := 'NO_DATA_FOUND';
		p_missatge := 'No existeix el valor ' || p_aplicacio || '/' || p_taula || '/' || p_codi || ' a FUNTB025';
	end if;
end;
$$;
